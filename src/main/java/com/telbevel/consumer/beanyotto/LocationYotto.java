/*
 * Describes a user location as four strings for JSON exchange: an area id, a longitude, a latitude
 * and a country code. The property order writes fdmAreaId first and countryCode last, independent
 * of the field order below. Each field left null is omitted by NON_NULL, so a partly filled
 * location yields a shorter object rather than explicit nulls.
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class LocationYotto.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "fdmAreaId",
        "userLongitude",
        "userLatitude",
        "countryCode"
})
public class LocationYotto {

    @JsonProperty("countryCode")
    private String countryCode;

    // An empty string is kept and written, since NON_NULL filters only null.
    @JsonProperty("fdmAreaId")
    private String fdmAreaId;

    // Latitude and longitude are held as strings, so this class does no numeric conversion,
    // rounding or range check; callers must supply them already formatted.
    @JsonProperty("userLatitude")
    private String userLatitude;

    @JsonProperty("userLongitude")
    private String userLongitude;

    /**
     * The fdmAreaId
     */
    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    /**
     * @param fdmAreaId The fdmAreaId
     */
    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }


    /**
     * The userLongitude
     */
    @JsonProperty("userLongitude")
    public String getUserLongitude() {
        return userLongitude;
    }

    /**
     * @param userLongitude The userLongitude
     */
    @JsonProperty("userLongitude")
    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }


    /**
     * The userLatitude
     */
    @JsonProperty("userLatitude")
    public String getUserLatitude() {
        return userLatitude;
    }

    /**
     * @param userLatitude The userLatitude
     */
    @JsonProperty("userLatitude")
    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }


    /**
     * The countryCode
     */
    @JsonProperty("countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode The countryCode
     */
    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
