/*
 * Describes a location area as JSON: identifiers and names as strings, coordinates as doubles and
 * several boolean flags. Jackson maps each field by its annotated key. The ordered keys come
 * first, followed by fdmAreaCity, isFavorite and thali55Zone, which are annotated but not in the
 * order list. Primitive fields are never null, so NON_NULL always writes them, with 0.0 or false
 * when they were never set, while null strings are left out.
 */
package com.telbevel.consumer.beandetectuserlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"fdmAreaId", "fdmAreaName", "fmaType", "fdmAreaCityId", "fdmAreaCountryCode", "latitude", "longitude", "isFma", "zipCode", "isLive", "TZ", "sudoLive"})
public class LocationData {

    @JsonProperty("fdmAreaId")
    private String fdmAreaId;
    @JsonProperty("fdmAreaName")
    private String fdmAreaName;
    @JsonProperty("fmaType")
    private String fmaType;
    @JsonProperty("fdmAreaCityId")
    private String fdmAreaCityId;
    @JsonProperty("fdmAreaCountryCode")
    private String fdmAreaCountryCode;
    // Latitude and longitude are plain doubles with no range check, so an unset value reads as 0.0
    // and cannot be told apart from a real zero coordinate.
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    @JsonProperty("isFma")
    private boolean isFma;
    @JsonProperty("zipCode")
    private String zipCode;
    @JsonProperty("isLive")
    private boolean isLive;
    @JsonProperty("TZ")
    private String TZ;
    @JsonProperty("sudoLive")
    private boolean sudoLive;
    @JsonProperty("fdmAreaCity")
    private String fdmAreaCity;
    @JsonProperty("isFavorite")
    private boolean isFavorite;
    @JsonProperty("thali55Zone")
    private boolean thali55Zone;

    @JsonProperty("fdmAreaCityId")
    public String getFdmAreaCityId() {
        return fdmAreaCityId;
    }

    @JsonProperty("fdmAreaCityId")
    public void setFdmAreaCityId(String fdmAreaCityId) {
        this.fdmAreaCityId = fdmAreaCityId;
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

    // isIsFma and setIsFma carry the "isFma" annotation. isFma and setFma further down read and
    // write the same field, so either pair changes the one shared value.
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

    // isIsLive and setIsLive pair with isLive and setLive below over the single isLive field.
    @JsonProperty("isLive")
    public boolean isIsLive() {
        return isLive;
    }

    @JsonProperty("isLive")
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    @JsonProperty("TZ")
    public String getTZ() {
        return TZ;
    }

    @JsonProperty("TZ")
    public void setTZ(String TZ) {
        this.TZ = TZ;
    }

    public boolean isFma() {
        return isFma;
    }

    public void setFma(boolean fma) {
        isFma = fma;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    @JsonProperty("sudoLive")
    public boolean isSudoLive() {
        return sudoLive;
    }

    @JsonProperty("sudoLive")
    public void setSudoLive(boolean sudoLive) {
        this.sudoLive = sudoLive;
    }

    // These accessors carry no annotation, so the field's own @JsonProperty("fdmAreaCity") is what
    // fixes its JSON key.
    public String getFdmAreaCity() {
        return fdmAreaCity;
    }

    public void setFdmAreaCity(String fdmAreaCity) {
        this.fdmAreaCity = fdmAreaCity;
    }

    // isFavorite and setFavorite are the only accessors for the isFavorite field, whose JSON key
    // "isFavorite" comes from the field annotation.
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
    // This flag has the same key as the thali55Zone flag on ResponseDetectUserLocationBean, but
    // the two are separate values and nothing here copies one to the other.
    public boolean isThali55Zone() {
        return thali55Zone;
    }

    public void setThali55Zone(boolean thali55Zone) {
        this.thali55Zone = thali55Zone;
    }

}
