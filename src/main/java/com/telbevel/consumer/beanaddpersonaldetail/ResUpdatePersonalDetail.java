/*
 * Reply to a profile update, read from the JSON keys statusCode, message and docUploadPolicy into
 * private fields that only have getters.
 */
package com.telbevel.consumer.beanaddpersonaldetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResUpdatePersonalDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "docUploadPolicy"
})
public class ResUpdatePersonalDetail {

    // Primitive, so a missing statusCode reads as 0.
    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("message")
    private String message;
    // Stays null when the reply carries no docUploadPolicy, so callers check it before reading
    // from it.
    @JsonProperty("docUploadPolicy")
    private DocUploadPolicy docUploadPolicy;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("docUploadPolicy")
    public DocUploadPolicy getDocUploadPolicy() {
        return docUploadPolicy;
    }
}
