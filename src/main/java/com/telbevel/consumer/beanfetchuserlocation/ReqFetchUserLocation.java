/*
 * User id plus a latitude and longitude, written as JSON in that order through the annotated
 * fields, since only setters exist.
 */
package com.telbevel.consumer.beanfetchuserlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqFetchUserLocation.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "latitude",
        "longitude"
})
public class ReqFetchUserLocation {

    @JsonProperty("userId")
    private String userId;
    // Primitive doubles: unlike the boxed coordinates of RequestDetectUserLocationBean, these are
    // never omitted and are written as 0.0 when no setter is called.
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
