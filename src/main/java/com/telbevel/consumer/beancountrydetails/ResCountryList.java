/*
 * Reply with a status code and a list of countries, read from statusCode and countriesList.
 */
package com.telbevel.consumer.beancountrydetails;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResCountryList.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "countriesList"
})
public class ResCountryList {

    // Boxed Integer, so an absent statusCode stays null and unboxing it to int throws a
    // NullPointerException.
    @JsonProperty("statusCode")
    private Integer statusCode;
    // Null when the reply carries no countriesList.
    @JsonProperty("countriesList")
    private List<CountriesList> countriesList;

    @JsonProperty("statusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @JsonProperty("countriesList")
    public List<CountriesList> getCountriesList() {
        return countriesList;
    }
}
