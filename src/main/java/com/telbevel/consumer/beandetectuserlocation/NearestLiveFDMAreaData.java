/*
 * Describes the closest live area as a JSON object that Jackson reads and writes under nine keys,
 * in the listed order. Six values are strings and three are doubles: the distance and the area's
 * latitude and longitude. Because the doubles are primitives, NON_NULL never drops them. They are
 * always written, and they read back as 0.0 when the JSON omits them, while null strings are left
 * out.
 */
package com.telbevel.consumer.beandetectuserlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"nearestLiveFDMAreaDistance", "nearestLiveFDMAreaId", "nearestLiveFDMAreaName", "nearestLiveFDMAreaType", "nearestLiveFDMAreaCountryCode", "nearestLiveFDMAreaCityId", "latitude", "longitude", "TZ"})
public class NearestLiveFDMAreaData {

    // The distance is taken as given, with no unit or sign check here. A missing value reads as
    // 0.0, the same as an area at zero distance.
    @JsonProperty("nearestLiveFDMAreaDistance")
    private double nearestLiveFDMAreaDistance;
    @JsonProperty("nearestLiveFDMAreaId")
    private String nearestLiveFDMAreaId;
    @JsonProperty("nearestLiveFDMAreaName")
    private String nearestLiveFDMAreaName;
    @JsonProperty("nearestLiveFDMAreaType")
    private String nearestLiveFDMAreaType;
    @JsonProperty("nearestLiveFDMAreaCountryCode")
    private String nearestLiveFDMAreaCountryCode;
    @JsonProperty("nearestLiveFDMAreaCityId")
    private String nearestLiveFDMAreaCityId;
    // These coordinates belong to this object only and are independent of the latitude and
    // longitude held in LocationData, even though both classes use the same JSON keys.
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    // As in the other beans, the annotations hold the key at exactly "TZ", where Jackson would
    // otherwise derive "tz" from the accessor names.
    @JsonProperty("TZ")
    private String TZ;

    // The accessors start with the city id instead of following the field order. This has no
    // effect on output, whose order the property order annotation controls.
    @JsonProperty("nearestLiveFDMAreaCityId")
    public String getNearestLiveFDMAreaCityId() {
        return nearestLiveFDMAreaCityId;
    }

    @JsonProperty("nearestLiveFDMAreaCityId")
    public void setNearestLiveFDMAreaCityId(String nearestLiveFDMAreaCityId) {
        this.nearestLiveFDMAreaCityId = nearestLiveFDMAreaCityId;
    }

    @JsonProperty("nearestLiveFDMAreaDistance")
    public double getNearestLiveFDMAreaDistance() {
        return nearestLiveFDMAreaDistance;
    }

    @JsonProperty("nearestLiveFDMAreaDistance")
    public void setNearestLiveFDMAreaDistance(double nearestLiveFDMAreaDistance) {
        this.nearestLiveFDMAreaDistance = nearestLiveFDMAreaDistance;
    }

    @JsonProperty("nearestLiveFDMAreaId")
    public String getNearestLiveFDMAreaId() {
        return nearestLiveFDMAreaId;
    }

    @JsonProperty("nearestLiveFDMAreaId")
    public void setNearestLiveFDMAreaId(String nearestLiveFDMAreaId) {
        this.nearestLiveFDMAreaId = nearestLiveFDMAreaId;
    }

    @JsonProperty("nearestLiveFDMAreaName")
    public String getNearestLiveFDMAreaName() {
        return nearestLiveFDMAreaName;
    }

    @JsonProperty("nearestLiveFDMAreaName")
    public void setNearestLiveFDMAreaName(String nearestLiveFDMAreaName) {
        this.nearestLiveFDMAreaName = nearestLiveFDMAreaName;
    }

    @JsonProperty("nearestLiveFDMAreaType")
    public String getNearestLiveFDMAreaType() {
        return nearestLiveFDMAreaType;
    }

    @JsonProperty("nearestLiveFDMAreaType")
    public void setNearestLiveFDMAreaType(String nearestLiveFDMAreaType) {
        this.nearestLiveFDMAreaType = nearestLiveFDMAreaType;
    }

    @JsonProperty("nearestLiveFDMAreaCountryCode")
    public String getNearestLiveFDMAreaCountryCode() {
        return nearestLiveFDMAreaCountryCode;
    }

    @JsonProperty("nearestLiveFDMAreaCountryCode")
    public void setNearestLiveFDMAreaCountryCode(String nearestLiveFDMAreaCountryCode) {
        this.nearestLiveFDMAreaCountryCode = nearestLiveFDMAreaCountryCode;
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

    @JsonProperty("TZ")
    public String getTZ() {
        return TZ;
    }

    @JsonProperty("TZ")
    public void setTZ(String TZ) {
        this.TZ = TZ;
    }

}
