/*
 * Bundles a searchHistoryId string, a nested Filters object and a list of sorting keys into one
 * JSON object for Jackson, leaving out any field that is null.
 */
package com.telbevel.consumer.beanTrackAdditionalFilter;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "searchHistoryId",
        "filters",
        "sorting"
})
public class RequestTrackFilter {

    @JsonProperty("searchHistoryId")
    private String searchHistoryId;
    // Starts null, so no "filters" key is written until setFilters is called, unlike sorting,
    // which starts empty and is always written.
    @JsonProperty("filters")
    private Filters filters;
    @JsonProperty("sorting")
    private List<String> sorting = new ArrayList<String>();

    /**
     * No args constructor for use in serialization
     *
     */
    public RequestTrackFilter() {
    }

    @JsonProperty("searchHistoryId")
    public String getSearchHistoryId() {
        return searchHistoryId;
    }

    @JsonProperty("searchHistoryId")
    public void setSearchHistoryId(String searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    @JsonProperty("filters")
    public Filters getFilters() {
        return filters;
    }

    @JsonProperty("filters")
    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    @JsonProperty("sorting")
    public List<String> getSorting() {
        return sorting;
    }

    // Stores the list as given, and the order of its entries is kept in the JSON array.
    @JsonProperty("sorting")
    public void setSorting(List<String> sorting) {
        this.sorting = sorting;
    }

}
