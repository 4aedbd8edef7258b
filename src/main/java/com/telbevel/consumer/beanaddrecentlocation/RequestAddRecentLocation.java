/*
 * Request body recording a recent location for a user: a display name, an fdmAreaId and
 * coordinates, written in the listed key order. The three Strings are dropped when null, while
 * latitude and longitude are always sent.
 */
package com.telbevel.consumer.beanaddrecentlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestAddRecentLocation.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "displayName",
        "fdmAreaId",
        "latitude",
        "longitude"
})
public class RequestAddRecentLocation {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("fdmAreaId")
    private String fdmAreaId;
    // Primitive doubles are never null, so NON_NULL cannot drop them: a location whose coordinates
    // were never set goes out as 0.0, 0.0, a valid-looking point rather than an absent value.
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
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
