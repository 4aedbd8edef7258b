/*
 * Reads a single statusCode from JSON into a primitive int through the annotated field. With no
 * setter, Jackson writes the field directly, and an absent key leaves 0.
 */
package com.telbevel.consumer.beanfedback;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResFeedback.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode"
})
public class ResFeedback {

    @JsonProperty("statusCode")
    private int statusCode;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }
}
