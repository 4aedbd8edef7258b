/*
 * Request body holding a country code and a list of strings, written by Jackson with countryCode
 * first and configurationList second; a field left null is omitted from the JSON.
 */
package com.telbevel.consumer.beansystemconfigurationvalues;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ReqSystemConfiguration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "countryCode",
        "configurationList"
})
public class ReqSystemConfiguration {

    @JsonProperty("countryCode")
    private String countryCode;

    // A null list drops the key entirely, but an empty list is still written as [], because
    // NON_NULL excludes only nulls.
    @JsonProperty("configurationList")
    private List<String> configurationList;

    @JsonProperty("countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("configurationList")
    public List<String> getConfigurationList() {
        return configurationList;
    }

    @JsonProperty("configurationList")
    public void setConfigurationList(List<String> configurationList) {
        this.configurationList = configurationList;
    }
}
