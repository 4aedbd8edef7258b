/*
 * Request body carrying a primaryMobile and a countryCode string, read and written by Jackson with
 * null values left out.
 */
package com.telbevel.consumer.beansignupstepone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * This order list, not the order in which the fields are declared below, puts primaryMobile ahead
 * of countryCode in the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "primaryMobile",
        "countryCode"
})
public class RequestSignUpstepOneBean {
    // Both values stay as given, and no check ties the mobile number to the country code.
    @JsonProperty("countryCode")
    private String countryCode;
    @JsonProperty("primaryMobile")
    private String primaryMobile;

    /**
     * @return The primaryMobile
     */
    @JsonProperty("primaryMobile")
    public String getPrimaryMobile() {
        return primaryMobile;
    }

    /**
     * @param primaryMobile The primaryMobile
     */
    @JsonProperty("primaryMobile")
    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

    /**
     * @return The countryCode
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
