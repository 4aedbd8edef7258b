/*
 * Manual location search holding a user id, search text and optional coordinates, written as JSON
 * in that order. Unlike most request classes here, every field has both a getter and a setter, so
 * the object can also be read back or deserialized.
 */
package com.telbevel.consumer.beanmanualsearch;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestManualSearchBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "searchText",
        "latitude",
        "longitude"
})
public class RequestManualSearchBean {

    // userId and searchText are not checked here; a null value just omits its key.
    @JsonProperty("userId")
    private String userId;

    @JsonProperty("searchText")
    private String searchText;

    // Boxed, so a search without coordinates leaves both keys out.
    @JsonProperty("latitude")
    private Double latitude;

    // Each coordinate is omitted only when it is null itself, so setting one and not the other
    // writes a lone key.
    @JsonProperty("longitude")
    private Double longitude;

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
}
