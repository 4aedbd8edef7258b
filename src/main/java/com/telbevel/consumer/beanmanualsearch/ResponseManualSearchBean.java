/*
 * Search result holding a status code, a message and a list of Location entries, with a getter and
 * setter for each. All three are references, so any absent key stays null and is omitted if the
 * object is written back.
 */
package com.telbevel.consumer.beanmanualsearch;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResponseManualSearchBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "locations"
})
public class ResponseManualSearchBean {

    // Boxed Integer, so a response with no statusCode leaves null. Unboxing it to int without a
    // check throws NullPointerException.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // A missing locations key leaves null rather than an empty list.
    @JsonProperty("locations")
    private List<Location> locations;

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

    @JsonProperty("locations")
    public List<Location> getLocations() {
        return locations;
    }

    @JsonProperty("locations")
    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }
}
