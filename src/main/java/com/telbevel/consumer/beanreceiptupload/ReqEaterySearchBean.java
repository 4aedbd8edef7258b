/*
 * Eatery search request carrying the user, the typed text, a city name, an optional position and
 * gId. Keys are written in the listed order and every null one is skipped. For example, a bean
 * with only userId and searchText set serializes to just those two keys.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqEaterySearchBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "searchText",
        "cityName",
        "lat",
        "lng",
        "gId"
})
public class ReqEaterySearchBean {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("searchText")
    private String searchText;

    // A null city drops the key, but an empty string is still sent as "".
    @JsonProperty("cityName")
    private String cityName;

    // Boxed, so the keys are left out until a position is known.
    @JsonProperty("lat")
    private Double lat;

    // Boxed like lat, and each is set on its own. Setting only one of the pair puts a single
    // coordinate in the JSON, so set both or neither.
    @JsonProperty("lng")
    private Double lng;

    @JsonProperty("gId")
    private String gId;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("searchText")
    public String getSearchText() {
        return searchText;
    }

    @JsonProperty("searchText")
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @JsonProperty("cityName")
    public String getCityName() {
        return cityName;
    }

    @JsonProperty("cityName")
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @JsonProperty("lat")
    public Double getLat() {
        return lat;
    }

    @JsonProperty("lat")
    public void setLat(Double lat) {
        this.lat = lat;
    }

    @JsonProperty("lng")
    public Double getLng() {
        return lng;
    }

    @JsonProperty("lng")
    public void setLng(Double lng) {
        this.lng = lng;
    }

    // The getter and setter are spelled getgId and setgId with a lowercase g. The explicit
    // annotation pins the key to gId whatever name Jackson would otherwise derive from the method.
    @JsonProperty("gId")
    public String getgId() {
        return gId;
    }

    @JsonProperty("gId")
    public void setgId(String gId) {
        this.gId = gId;
    }
}
