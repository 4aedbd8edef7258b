package com.telbevel.consumer.beangetuserdetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class SpecialNeed.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "value"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialNeed {

    @JsonProperty("value")
    private boolean value;

    @JsonProperty("value")
    public boolean isValue() {
        return value;
    }
}
