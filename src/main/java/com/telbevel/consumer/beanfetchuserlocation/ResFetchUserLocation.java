/*
 * Response body returning a status code, a message and two lists of locations, recent and
 * favourite, serialized in that key order.
 */
package com.telbevel.consumer.beanfetchuserlocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "statusCode",
    "message",
    "recentLocations",
    "favoriteLocations"
})
public class ResFetchUserLocation {

    // An int, so statusCode is always serialized and is 0 until set.
    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("message")
    private String message;
    // Both lists start empty, so the getters return an empty list rather than null when the JSON
    // has no such key, and an empty list is still written as [].
    @JsonProperty("recentLocations")
    private List<RecentLocation> recentLocations = new ArrayList<>();
    @JsonProperty("favoriteLocations")
    private List<FavoriteLocation> favoriteLocations = new ArrayList<>();

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("recentLocations")
    public List<RecentLocation> getRecentLocations() {
        return recentLocations;
    }

    // A setter call with null replaces the list, after which the getter returns null and NON_NULL
    // leaves the key out of the output.
    @JsonProperty("recentLocations")
    public void setRecentLocations(List<RecentLocation> recentLocations) {
        this.recentLocations = recentLocations;
    }

    @JsonProperty("favoriteLocations")
    public List<FavoriteLocation> getFavoriteLocations() {
        return favoriteLocations;
    }

    @JsonProperty("favoriteLocations")
    public void setFavoriteLocations(List<FavoriteLocation> favoriteLocations) {
        this.favoriteLocations = favoriteLocations;
    }

}
