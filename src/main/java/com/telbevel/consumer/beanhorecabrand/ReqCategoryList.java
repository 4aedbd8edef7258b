/*
 * Category lookup carrying a list of attribute names, a language and a country code, written as
 * JSON in that order through the annotated fields. Only setters exist.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ReqCategoryList.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "attributeNameList",
        "language",
        "countryCode"
})
public class ReqCategoryList {

    // The setter stores the caller's list reference without copying it, so later changes to that
    // list show up in what is written. A null list drops the key, while an empty list is written
    // as [].
    @JsonProperty("attributeNameList")
    private List<String> attributeNameList;
    @JsonProperty("language")
    private String language;
    @JsonProperty("countryCode")
    private String countryCode;

    @JsonProperty("attributeNameList")
    public void setAttributeNameList(List<String> attributeNameList) {
        this.attributeNameList = attributeNameList;
    }

    @JsonProperty("language")
    public void setLanguage(String language) {
        this.language = language;
    }

    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
