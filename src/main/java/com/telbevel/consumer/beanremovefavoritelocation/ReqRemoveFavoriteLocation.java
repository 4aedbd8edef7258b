/*
 * Request body pairing a userId with a list of FavLocation entries, each holding a display name
 * and an fdmAreaId; Jackson maps the nested objects through the FavLocation accessors.
 */
package com.telbevel.consumer.beanremovefavoritelocation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "favLocations",
        "latitude",
        "longitude"
})
public class ReqRemoveFavoriteLocation {

    @JsonProperty("userId")
    private String userId;
    // Starts empty, so favLocations is written as [] when no list is set. setFavLocations replaces
    // the list reference, and passing null removes the field from the output.
    @JsonProperty("favLocations")
    private List<FavLocation> favLocations = new ArrayList<>();

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("favLocations")
    public List<FavLocation> getFavLocations() {
        return favLocations;
    }

    @JsonProperty("favLocations")
    public void setFavLocations(List<FavLocation> favLocations) {
        this.favLocations = favLocations;
    }

}
