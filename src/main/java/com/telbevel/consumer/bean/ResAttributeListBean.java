/*
 * Reply carrying a status code and a free-form attribute map, read from the JSON keys statusCode
 * and attributeValues.
 */
package com.telbevel.consumer.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Map;

/**
 * The Class ResAttributeListBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "attributeValues"
})
public class ResAttributeListBean {

    // Primitive int, so a reply without statusCode reads as 0.
    @JsonProperty("statusCode")
    private int statusCode;
    // Values keep whatever JSON type they had: Jackson reads nested objects as maps, arrays as
    // lists and numbers as boxed numbers, so callers cast each one.
    @JsonProperty("attributeValues")
    private Map<String, Object> attributeValues;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("attributeValues")
    public Map<String, Object> getAttributeValues() {
        return attributeValues;
    }
}
