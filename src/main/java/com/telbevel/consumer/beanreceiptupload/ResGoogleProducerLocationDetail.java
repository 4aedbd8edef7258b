/*
 * Top-level holder that Jackson maps a place-details reply into, giving access to the nested
 * GooglePlaceResult.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResGoogleProducerLocationDetail.
 * A Google Place Details response; only its "result" is read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "result"
})
public class ResGoogleProducerLocationDetail {

    // Null when the reply carries no result key, so callers must check it before reading any
    // nested place data.
    @JsonProperty("result")
    private GooglePlaceResult result;

    @JsonProperty("result")
    public GooglePlaceResult getResult() {
        return result;
    }

    @JsonProperty("result")
    public void setResult(GooglePlaceResult result) {
        this.result = result;
    }
}
