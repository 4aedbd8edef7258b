/*
 * Reads a status code and a list of cuisine names from JSON into the annotated private fields. A
 * missing cuisinesList stays null rather than empty, so callers of getCuisinesList must handle
 * null. A missing statusCode reads as 0.
 */
package com.telbevel.consumer.beanfetchcuisine;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResCuisineList.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "cuisinesList"
})
public class ResCuisineList {

    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("cuisinesList")
    private List<String> cuisinesList;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("cuisinesList")
    public List<String> getCuisinesList() {
        return cuisinesList;
    }
}
