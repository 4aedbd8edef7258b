/*
 * Reads a status code, a total count and a page of HorecaCampaignDto entries from JSON into the
 * annotated private fields, and offers getters only.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResHorecaBrandList.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "totalCount",
        "horecaCampaignDtos"
})
public class ResHorecaBrandList {

    @JsonProperty("statusCode")
    private int statusCode;
    // Boxed Integer, unlike statusCode: an absent totalCount stays null instead of 0, so callers
    // must check for null before unboxing it.
    @JsonProperty("totalCount")
    private Integer totalCount;
    @JsonProperty("horecaCampaignDtos")
    private List<HorecaCampaignDto> horecaCampaignDtos;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("totalCount")
    public Integer getTotalCount() {
        return totalCount;
    }

    @JsonProperty("horecaCampaignDtos")
    public List<HorecaCampaignDto> getHorecaCampaignDtos() {
        return horecaCampaignDtos;
    }
}
