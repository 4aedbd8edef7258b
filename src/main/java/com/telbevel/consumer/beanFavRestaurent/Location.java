/*
 * Maps a JSON object holding a user's latitude, longitude and an area id through Jackson. The keys
 * are written in the order userLatitude, userLongitude, fdmAreaId.
 */
package com.telbevel.consumer.beanFavRestaurent;

/**
 * NON_NULL can drop only a null fdmAreaId. The two coordinates are primitive doubles, so they are
 * always written, and they read 0.0 when never set or absent from the input.
 */
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonPropertyOrder({
        "userLatitude",
        "userLongitude",
        "fdmAreaId"
})
public class Location {

    @com.fasterxml.jackson.annotation.JsonProperty("userLatitude")
    private double userLatitude;
    @com.fasterxml.jackson.annotation.JsonProperty("userLongitude")
    private double userLongitude;
    @com.fasterxml.jackson.annotation.JsonProperty("fdmAreaId")
    private String fdmAreaId;

    // The same JSON name is given on the field and on both accessors, so Jackson binds all three
    // as one property.
    @com.fasterxml.jackson.annotation.JsonProperty("userLatitude")
    public double getUserLatitude() {
        return userLatitude;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("userLatitude")
    public void setUserLatitude(double userLatitude) {
        this.userLatitude = userLatitude;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("userLongitude")
    public double getUserLongitude() {
        return userLongitude;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("userLongitude")
    public void setUserLongitude(double userLongitude) {
        this.userLongitude = userLongitude;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

}
