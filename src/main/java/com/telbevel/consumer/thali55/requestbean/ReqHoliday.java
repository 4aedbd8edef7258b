/*
 * Request body for a holiday lookup by country code. The code is written as given, and an unset
 * code leaves an empty JSON object.
 */
package com.telbevel.consumer.thali55.requestbean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqHoliday.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "countryCode"
})
public class ReqHoliday {

    @JsonProperty("countryCode")
    private String countryCode;

    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
