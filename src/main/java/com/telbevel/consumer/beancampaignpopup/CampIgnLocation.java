/*
 * Holds a location as five strings that Jackson reads and writes under the annotated JSON keys, in
 * the listed order. Coordinates are kept as text, so no numeric parsing or range check happens
 * here. Any value left null is dropped from the output by NON_NULL.
 */
package com.telbevel.consumer.beancampaignpopup;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"fdmAreaId", "userLongitude", "userLatitude", "countryCode", "TZ"})
public class CampIgnLocation {

    @JsonProperty("fdmAreaId")
    private String fdmAreaId;
    @JsonProperty("userLongitude")
    private String userLongitude;
    @JsonProperty("userLatitude")
    private String userLatitude;
    @JsonProperty("countryCode")
    private String countryCode;
    // The key is exactly "TZ" in upper case; the annotations on the field and on both accessors
    // stop Jackson from deriving "tz" from the accessor names.
    @JsonProperty("TZ")
    private String TZ;

    @JsonProperty("TZ")
    public String getTZ() {
        return TZ;
    }

    @JsonProperty("TZ")
    public void setTZ(String tZ) {
        // The parameter tZ differs from the field only in case, so this.TZ is what selects the
        // field.
        this.TZ = tZ;
    }

    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    @JsonProperty("userLongitude")
    public String getUserLongitude() {
        return userLongitude;
    }

    @JsonProperty("userLongitude")
    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    @JsonProperty("userLatitude")
    public String getUserLatitude() {
        return userLatitude;
    }

    @JsonProperty("userLatitude")
    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    @JsonProperty("countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
