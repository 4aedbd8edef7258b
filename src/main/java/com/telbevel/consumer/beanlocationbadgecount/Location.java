/*
 * Maps a user's position and area id to the JSON keys userLatitude, userLongitude and fdmAreaId,
 * which differ from the Java field names.
 */
package com.telbevel.consumer.beanlocationbadgecount;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userLatitude",
        "userLongitude",
        "fdmAreaId"
})
public class Location {

    // Left out of the JSON when null.
    @JsonProperty("fdmAreaId")
    private String fdmAreaID;
    // Primitive doubles are never null, so NON_NULL always writes both coordinates, and a key
    // missing from the input leaves the value at 0.0.
    @JsonProperty("userLatitude")
    private double latitude;
    @JsonProperty("userLongitude")
    private double longitude;

    @JsonProperty("userLongitude")
    public double getLongitude() {
        return longitude;
    }

    @JsonProperty("userLongitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    @JsonProperty("fdmAreaId")
    public String getFdmAreaID() {
        return fdmAreaID;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaID(String fdmAreaID) {
        this.fdmAreaID = fdmAreaID;
    }

    @JsonProperty("userLatitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("userLatitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

}
