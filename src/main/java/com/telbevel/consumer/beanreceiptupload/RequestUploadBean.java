/*
 * Wraps one Receipt under the single key receipt, and Jackson serializes the nested object with
 * Receipt's own mapping. If receipt is null, the key is dropped and the result is the empty object
 * {}.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestUploadBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "receipt"
})
public class RequestUploadBean {

    @JsonProperty("receipt")
    private Receipt receipt;

    @JsonProperty("receipt")
    public Receipt getReceipt() {
        return receipt;
    }

    @JsonProperty("receipt")
    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }
}
