/*
 * Jackson-mapped record of one favourite place: display and area names, area ids, country code,
 * coordinates, zip code, time zone string and three flags. Every field is reached through an
 * annotated getter and setter pair, so the JSON keys are fixed by the annotations rather than
 * derived from method names. Nothing is checked or converted on the way in or out; values pass
 * straight through.
 */
package com.telbevel.consumer.beanfetchuserlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL omits only null String fields; the double and boolean fields are primitives, so they
 * are always written, as 0.0 or false when never set. The listed order puts fdmAreaCityId right
 * after fdmAreaCountryCode, unlike RecentLocation, which places it after longitude.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "displayName",
    "fdmAreaId",
    "fdmAreaName",
    "fmaType",
    "fdmAreaCountryCode",
    "fdmAreaCityId",
    "latitude",
    "longitude",
    "isFma",
    "zipCode",
    "isLive",
    "isFavorite",
    "TZ"
})
public class FavoriteLocation {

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
    @JsonProperty("fdmAreaCityId")
    private String fdmAreaCityId;
    // Primitive double: a location that never had coordinates set serializes as latitude 0.0 and
    // longitude 0.0 rather than leaving the keys out.
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    // isFma, isLive and isFavorite default to false, so a JSON body missing one of these keys
    // reads as false, the same as an explicit false.
    @JsonProperty("isFma")
    private boolean isFma;
    @JsonProperty("zipCode")
    private String zipCode;
    @JsonProperty("isLive")
    private boolean isLive;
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

    // Jackson would also map a getter named isIsFma to isFma, but the explicit annotation keeps
    // the key tied to the field if the method is renamed.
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

    // Without the annotation Jackson's default naming would turn getTZ into the key tz, so the
    // annotation is what keeps the upper-case TZ key on both read and write.
    @JsonProperty("TZ")
    public String getTZ() {
        return TZ;
    }

    @JsonProperty("TZ")
    public void setTZ(String tZ) {
        this.TZ = tZ;
    }

}
