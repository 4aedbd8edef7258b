/*
 * Reads a single status code from JSON. Jackson sets the annotated private field directly because
 * there is no setter, and a response without statusCode leaves it at 0.
 */
package com.telbevel.consumer.beandevicedetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResDeviceDetailLog.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode"
})
public class ResDeviceDetailLog {

    @JsonProperty("statusCode")
    private int statusCode;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }
}
