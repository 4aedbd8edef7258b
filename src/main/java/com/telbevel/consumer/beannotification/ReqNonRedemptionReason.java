/*
 * Lookup of the values for one attribute name in a given language and country, written as JSON in
 * the order attributeName, language, countryCode. Each field has a getter and a setter, and a null
 * field is left out.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqNonRedemptionReason.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "attributeName",
        "language",
        "countryCode"
})
public class ReqNonRedemptionReason {

    // This holds a single name, whereas ReqCategoryList sends a list of names under
    // attributeNameList.
    @JsonProperty("attributeName")
    private String attributeName;

    @JsonProperty("language")
    private String language;

    @JsonProperty("countryCode")
    private String countryCode;

    @JsonProperty("attributeName")
    public String getAttributeName() {
        return attributeName;
    }

    @JsonProperty("attributeName")
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    @JsonProperty("language")
    public String getLanguage() {
        return language;
    }

    @JsonProperty("language")
    public void setLanguage(String language) {
        this.language = language;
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
