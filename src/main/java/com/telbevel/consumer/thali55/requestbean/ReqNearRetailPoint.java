/*
 * Request body with one filter value, fixed at construction and written by Jackson as the enum
 * constant's name, such as "CONSUMER_APP".
 */
package com.telbevel.consumer.thali55.requestbean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqNearRetailPoint.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "filter"
})
public class ReqNearRetailPoint {

    @JsonProperty("filter")
    private Filter filter;

    public ReqNearRetailPoint(Filter filter) {
        this.filter = filter;
    }
}
