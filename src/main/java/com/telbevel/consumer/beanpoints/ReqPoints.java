/*
 * Request body that asks for one configuration value by name and country code. Jackson writes
 * configurationName then countryCode and leaves out either one when it is null.
 */
package com.telbevel.consumer.beanpoints;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqPoints.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "configurationName",
        "countryCode"
})
public class ReqPoints {

    @JsonProperty("configurationName")
    private String configurationName;

    // Sent as given; no format or case is checked here, so the value must already match what the
    // server expects.
    @JsonProperty("countryCode")
    private String countryCode;

    @JsonProperty("configurationName")
    public String getConfigurationName() {
        return configurationName;
    }

    @JsonProperty("configurationName")
    public void setConfigurationName(String configurationName) {
        this.configurationName = configurationName;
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
