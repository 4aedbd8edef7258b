/*
 * Carries a user's position and search-area settings as a Jackson-bound bean whose values move
 * through its annotated getters and setters. The class-level NON_NULL rule drops only null Float
 * and String values, so the two coordinates and gpsLocation are always written, 0.0 and false
 * included. TZ is read and set by Java callers through accessors marked @JsonIgnore.
 */
package com.telbevel.consumer.beanoffersRequest;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "userLatitude",
    "userLongitude",
    "refinedSearchRadius",
    "currentAppliedRadius",
    "fdmAreaId",
    "fmaType",
    "fdmAreaCountryCode",
    "gpsLocation",
    "TZ"
})
public class Location {

    // A primitive double becomes 0.0 when the input JSON lacks the key. Under NON_NULL it is
    // always written, so an unset coordinate appears as 0.0 rather than being absent.
    @JsonProperty("userLatitude")
    private double userLatitude;
    @JsonProperty("userLongitude")
    private double userLongitude;
    // The Float wrapper lets a radius be absent: left null, it is omitted from output, unlike the
    // primitive coordinates.
    @JsonProperty("refinedSearchRadius")
    private Float refinedSearchRadius;
    @JsonProperty("currentAppliedRadius")
    private Float currentAppliedRadius;
    // The String area values are omitted from the JSON whenever they are null.
    @JsonProperty("fdmAreaId")
    private String fdmAreaId;
    @JsonProperty("fmaType")
    private String fmaType;
    @JsonProperty("fdmAreaCountryCode")
    private String fdmAreaCountryCode;
    // A primitive boolean reads as false when missing from the input and is always written.
    @JsonProperty("gpsLocation")
    private boolean gpsLocation;
    @JsonProperty("TZ")
    private String TZ;

    @JsonProperty("userLatitude")
    public double getUserLatitude() {
        return userLatitude;
    }

    @JsonProperty("userLatitude")
    public void setUserLatitude(double userLatitude) {
        this.userLatitude = userLatitude;
    }

    @JsonProperty("userLongitude")
    public double getUserLongitude() {
        return userLongitude;
    }

    @JsonProperty("userLongitude")
    public void setUserLongitude(double userLongitude) {
        this.userLongitude = userLongitude;
    }

    @JsonProperty("refinedSearchRadius")
    public Float getRefinedSearchRadius() {
        return refinedSearchRadius;
    }

    @JsonProperty("refinedSearchRadius")
    public void setRefinedSearchRadius(Float refinedSearchRadius) {
        this.refinedSearchRadius = refinedSearchRadius;
    }

    @JsonProperty("currentAppliedRadius")
    public Float getCurrentAppliedRadius() {
        return currentAppliedRadius;
    }

    @JsonProperty("currentAppliedRadius")
    public void setCurrentAppliedRadius(Float currentAppliedRadius) {
        this.currentAppliedRadius = currentAppliedRadius;
    }

    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    @JsonProperty("fmaType")
    public String getFmaType() {
        return fmaType;
    }

    @JsonProperty("fmaType")
    public void setFmaType(String fmaType) {
        this.fmaType = fmaType;
    }

    @JsonProperty("fdmAreaCountryCode")
    public String getFdmAreaCountryCode() {
        return fdmAreaCountryCode;
    }

    @JsonProperty("fdmAreaCountryCode")
    public void setFdmAreaCountryCode(String fdmAreaCountryCode) {
        this.fdmAreaCountryCode = fdmAreaCountryCode;
    }

    @JsonProperty("gpsLocation")
    public boolean isGpsLocation() {
        return gpsLocation;
    }

    @JsonProperty("gpsLocation")
    public void setGpsLocation(boolean gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    // With @JsonIgnore on both accessors, Jackson does not bind TZ through them; Java code still
    // reads and sets the value here.
    @JsonIgnore
    public String getTZ() {
        return TZ;
    }

    @JsonIgnore
    public void setTZ(String TZ) {
        this.TZ = TZ;
    }
}
