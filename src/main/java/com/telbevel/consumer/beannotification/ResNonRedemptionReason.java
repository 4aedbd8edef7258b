/*
 * Holds a status code, a message and a list of attribute value strings read from JSON, with a
 * getter and setter for each field. Every field is a reference type and may be null.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResNonRedemptionReason.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "attributeValues"
})
public class ResNonRedemptionReason {

    // Boxed Integer, so an absent statusCode is null, not 0; check for null before unboxing it or
    // comparing it with ==.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // A missing attributeValues key leaves null, not an empty list, so iterate only after a null
    // check.
    @JsonProperty("attributeValues")
    private List<String> attributeValues;

    @JsonProperty("statusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("attributeValues")
    public List<String> getAttributeValues() {
        return attributeValues;
    }

    @JsonProperty("attributeValues")
    public void setAttributeValues(List<String> attributeValues) {
        this.attributeValues = attributeValues;
    }
}
