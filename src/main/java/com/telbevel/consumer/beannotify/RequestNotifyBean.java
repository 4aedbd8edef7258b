/*
 * Builds a notify request body: the caller sets the user, area, name, number and optional
 * coordinates, and Jackson writes them in the listed order. Every one of the six fields is a
 * reference type, so none appears in the output unless it was set to a non-null value.
 */
package com.telbevel.consumer.beannotify;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestNotifyBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "fdmAreaId",
        "displayName",
        "mobileNumber",
        "latitude",
        "longitude"
})
public class RequestNotifyBean {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("fdmAreaId")
    private String fdmAreaId;

    @JsonProperty("displayName")
    private String displayName;

    @JsonProperty("mobileNumber")
    private String mobileNumber;

    // Boxed: the caller sets the coordinates only when it has both.
    @JsonProperty("latitude")
    private Double latitude;

    // Example: with userId "u1" and both coordinates null, the body is {"userId":"u1"}. With
    // latitude 10.5 and longitude 20.25 also set, both keys follow the string fields in that
    // order.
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

    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    @JsonProperty("displayName")
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("mobileNumber")
    public String getMobileNumber() {
        return mobileNumber;
    }

    @JsonProperty("mobileNumber")
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    // Returns the boxed value, so reading it into a double unboxes it and throws
    // NullPointerException when it was never set.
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
