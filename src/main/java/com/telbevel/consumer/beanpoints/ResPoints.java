/*
 * Reads the reply holding the requested configuration value, alongside a status and a message.
 */
package com.telbevel.consumer.beanpoints;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResPoints.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "configurationValue"
})
public class ResPoints {

    // Null when absent, and unboxing it then throws NullPointerException.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Always a string, even when it holds a number, so a caller needing a numeric value must parse
    // it. Integer.parseInt throws NumberFormatException on null or on non-numeric text.
    @JsonProperty("configurationValue")
    private String configurationValue;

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

    @JsonProperty("configurationValue")
    public String getConfigurationValue() {
        return configurationValue;
    }

    @JsonProperty("configurationValue")
    public void setConfigurationValue(String configurationValue) {
        this.configurationValue = configurationValue;
    }
}
