/*
 * Request body for placing a bid with a play code, tagged with the user, area id, city name,
 * primary mobile number and location. It only has setters; Jackson serializes the annotated fields
 * themselves, skips nulls and keeps the listed key order.
 */
package com.telbevel.consumer.thali.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqThaliYottoPlacedBid.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "playCode",
        "fdmAreaId",
        "cityName",
        "priMobile",
        "lat",
        "lng"
})
public class ReqThaliYottoPlacedBid {

    // An unset field is missing from the JSON, not sent as null.
    @JsonProperty("userId")
    private String userId;

    @JsonProperty("playCode")
    private String playCode;

    @JsonProperty("fdmAreaId")
    private String fdmAreaId;

    @JsonProperty("cityName")
    private String cityName;

    @JsonProperty("priMobile")
    private String priMobile;

    // Coordinates are strings here, as in the freshness-check request, so both bodies send the
    // location in whatever text form the caller sets.
    @JsonProperty("lat")
    private String lat;

    @JsonProperty("lng")
    private String lng;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("playCode")
    public void setPlayCode(String playCode) {
        this.playCode = playCode;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    @JsonProperty("cityName")
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @JsonProperty("priMobile")
    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }

    @JsonProperty("lat")
    public void setLat(String lat) {
        this.lat = lat;
    }

    @JsonProperty("lng")
    public void setLng(String lng) {
        this.lng = lng;
    }
}
