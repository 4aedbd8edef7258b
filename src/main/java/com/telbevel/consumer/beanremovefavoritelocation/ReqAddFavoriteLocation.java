/*
 * Request body carrying a user id, fdmAreaId, a display name and a latitude/longitude pair.
 * Jackson writes the keys in that order, and only null strings are dropped.
 */
package com.telbevel.consumer.beanremovefavoritelocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqAddFavoriteLocation.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "fdmAreaId",
        "displayName",
        "latitude",
        "longitude"
})
public class ReqAddFavoriteLocation {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("fdmAreaId")
    private String fdmAreaId;

    // A null display name drops the key, while an empty string is still sent as "".
    @JsonProperty("displayName")
    private String displayName;

    // Primitive double, so it is never null and NON_NULL never drops it. An unset position goes
    // out as {"latitude":0.0,"longitude":0.0}, which cannot be told apart from a real 0.0
    // coordinate.
    @JsonProperty("latitude")
    private double latitude;

    // Same rules as latitude. Set both together, because calling setLatitude alone leaves
    // longitude at 0.0 in the output.
    @JsonProperty("longitude")
    private double longitude;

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

    @JsonProperty("latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public double getLongitude() {
        return longitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
