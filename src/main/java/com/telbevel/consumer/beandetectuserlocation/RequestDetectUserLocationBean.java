/*
 * Location query of coordinates plus an optional country code and zip code, written as JSON in the
 * order latitude, longitude, countryCode, zipCode. Every field is a reference type, so any unset
 * value is null and its key is omitted under NON_NULL.
 */
package com.telbevel.consumer.beandetectuserlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestDetectUserLocationBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "latitude",
        "longitude",
        "countryCode",
        "zipCode"
})
public class RequestDetectUserLocationBean {

    // Boxed Double rather than double, so a caller with no position can leave both coordinates
    // unset and send neither key, instead of 0.0, which is itself a valid coordinate.
    @JsonProperty("latitude")
    private Double latitude;
    @JsonProperty("longitude")
    private Double longitude;
    @JsonProperty("countryCode")
    private String countryCode;
    @JsonProperty("zipCode")
    private String zipCode;

    @JsonProperty("latitude")
    public Double getLatitude() {
        return latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public Double getLongitude() {
        return longitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    // countryCode and zipCode have setters only; they still reach the JSON through their annotated
    // fields.
    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("zipCode")
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
