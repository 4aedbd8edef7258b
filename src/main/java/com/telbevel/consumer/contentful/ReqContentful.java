/*
 * Request body for the content service, carrying the user's id, country code and position. It is
 * filled only through setters and serialized by Jackson in the listed property order; a field left
 * null is omitted from the JSON because of NON_NULL.
 */
package com.telbevel.consumer.contentful;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqContentful.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "countryCode",
        "userLatitude",
        "userLongitude"
})
public class ReqContentful {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("countryCode")
    private String countryCode;

    // Boxed Double, so an unknown location stays null and is left out rather than sent as 0.0.
    @JsonProperty("userLatitude")
    private Double userLatitude;

    @JsonProperty("userLongitude")
    private Double userLongitude;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("userLatitude")
    public void setUserLatitude(Double userLatitude) {
        this.userLatitude = userLatitude;
    }

    @JsonProperty("userLongitude")
    public void setUserLongitude(Double userLongitude) {
        this.userLongitude = userLongitude;
    }
}
