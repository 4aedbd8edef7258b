/*
 * Request body for an offer search: a location, a filters object, a user data object, a search
 * history id, an optional randomize flag and a list of selected producer strings. Jackson writes
 * them in the listed order. Nested objects are serialized through their own classes, and any field
 * still null is left out of the body.
 */
package com.telbevel.consumer.beanoffersRequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class RequestOfferBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "location",
        "filters",
        "userData",
        "searchHistoryId",
        "randomize",
        "selectedProducers"
})
public class RequestOfferBean {

    @JsonProperty("location")
    private Location location;

    @JsonProperty("filters")
    private Filters filters;

    @JsonProperty("userData")
    private UserData userData;

    @JsonProperty("searchHistoryId")
    private String searchHistoryId;

    // Boxed, so it is sent only on the requests that set it.
    @JsonProperty("randomize")
    private Boolean randomize;

    // NON_NULL drops only null, so an empty list is still sent as "selectedProducers":[] while a
    // null list sends no key. For example, setting only location and an empty list gives
    // {"location":{...},"selectedProducers":[]}.
    @JsonProperty("selectedProducers")
    private List<String> selectedProducers;

    @JsonProperty("location")
    public Location getLocation() {
        return location;
    }

    @JsonProperty("location")
    public void setLocation(Location location) {
        this.location = location;
    }

    @JsonProperty("filters")
    public Filters getFilters() {
        return filters;
    }

    @JsonProperty("filters")
    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    @JsonProperty("userData")
    public UserData getUserData() {
        return userData;
    }

    @JsonProperty("userData")
    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    @JsonProperty("searchHistoryId")
    public String getSearchHistoryId() {
        return searchHistoryId;
    }

    @JsonProperty("searchHistoryId")
    public void setSearchHistoryId(String searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    @JsonProperty("randomize")
    public Boolean getRandomize() {
        return randomize;
    }

    @JsonProperty("randomize")
    public void setRandomize(Boolean randomize) {
        this.randomize = randomize;
    }

    // Returns the stored list itself, so adding to it after the setter call changes what is sent.
    @JsonProperty("selectedProducers")
    public List<String> getSelectedProducers() {
        return selectedProducers;
    }

    @JsonProperty("selectedProducers")
    public void setSelectedProducers(List<String> selectedProducers) {
        this.selectedProducers = selectedProducers;
    }
}
