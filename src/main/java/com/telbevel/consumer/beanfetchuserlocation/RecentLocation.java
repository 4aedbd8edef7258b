/*
 * Jackson-mapped record of one recently used place, carrying the same thirteen keys as
 * FavoriteLocation with matching types and annotations. Each getter and setter pair only reads or
 * stores its field, with no validation or conversion, and the annotations pin every JSON key. The
 * two classes share no common type, so a change to one key must be made in both by hand.
 */
package com.telbevel.consumer.beanfetchuserlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null strings are dropped from the output, but the primitive coordinates and flags are always
 * present. fdmAreaCityId is ordered after longitude here, so the two location types serialize
 * their keys in slightly different sequences.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "displayName",
    "fdmAreaId",
    "fdmAreaName",
    "fmaType",
    "fdmAreaCountryCode",
    "latitude",
    "longitude",
    "fdmAreaCityId",
    "isFma",
    "zipCode",
    "isLive",
    "isFavorite",
    "TZ"
})
public class RecentLocation {

    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("fdmAreaId")
    private String fdmAreaId;
    @JsonProperty("fdmAreaName")
    private String fdmAreaName;
    @JsonProperty("fmaType")
    private String fmaType;
    @JsonProperty("fdmAreaCountryCode")
    private String fdmAreaCountryCode;
    // As doubles, latitude and longitude cannot be absent: an unset value reads as 0.0, which
    // serializes as a real coordinate pair of 0.0, 0.0.
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    @JsonProperty("fdmAreaCityId")
    private String fdmAreaCityId;
    @JsonProperty("isFma")
    private boolean isFma;
    @JsonProperty("zipCode")
    private String zipCode;
    @JsonProperty("isLive")
    private boolean isLive;
    // isFavorite is carried on a recent location too; it and the other flags stay false unless the
    // JSON or a setter sets them.
    @JsonProperty("isFavorite")
    private boolean isFavorite;
    @JsonProperty("TZ")
    private String TZ;

    @JsonProperty("fdmAreaCityId")
    public String getFdmAreaCityId() {
        return fdmAreaCityId;
    }

    @JsonProperty("fdmAreaCityId")
    public void setFdmAreaCityId(String fdmAreaCityId) {
        this.fdmAreaCityId = fdmAreaCityId;
    }

    @JsonProperty("displayName")
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    @JsonProperty("fdmAreaName")
    public String getFdmAreaName() {
        return fdmAreaName;
    }

    @JsonProperty("fdmAreaName")
    public void setFdmAreaName(String fdmAreaName) {
        this.fdmAreaName = fdmAreaName;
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

    // The isIsFma getter pairs the is prefix with a field already named isFma; the annotation
    // keeps the JSON key as isFma.
    @JsonProperty("isFma")
    public boolean isIsFma() {
        return isFma;
    }

    @JsonProperty("isFma")
    public void setIsFma(boolean isFma) {
        this.isFma = isFma;
    }

    @JsonProperty("zipCode")
    public String getZipCode() {
        return zipCode;
    }

    @JsonProperty("zipCode")
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @JsonProperty("isLive")
    public boolean isIsLive() {
        return isLive;
    }

    @JsonProperty("isLive")
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    @JsonProperty("isFavorite")
    public boolean isIsFavorite() {
        return isFavorite;
    }

    @JsonProperty("isFavorite")
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @JsonProperty("TZ")
    public String getTZ() {
        return TZ;
    }

    // The parameter tZ differs from the field only in case; the annotation keeps the key TZ, where
    // Jackson's default naming for setTZ would give tz.
    @JsonProperty("TZ")
    public void setTZ(String tZ) {
        this.TZ = tZ;
    }

   
}
