/*
 * Response body read by Jackson that binds a status code, a message and a nested
 * ConfogurationValue to their JSON keys. When written, keys follow the listed order and null
 * fields are dropped.
 */
package com.telbevel.consumer.beansystemconfigurationvalues;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResSystemConfiguration.
 * Also stored in preferences through Gson, which uses the field names.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "configurationValue"
})
public class ResSystemConfiguration {

    // Boxed Integer, so a response without statusCode leaves this null, and unboxing it into an
    // int would then throw a NullPointerException.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Gson keys this by the field name and Jackson by the annotation, and the two currently match.
    // Renaming the field alone would change the Gson-stored form but not the JSON, so values saved
    // earlier would no longer load into it.
    @JsonProperty("configurationValue")
    private ConfogurationValue configurationValue;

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
    public ConfogurationValue getConfigurationValue() {
        return configurationValue;
    }

    @JsonProperty("configurationValue")
    public void setConfigurationValue(ConfogurationValue configurationValue) {
        this.configurationValue = configurationValue;
    }
}
