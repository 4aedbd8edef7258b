/*
 * Request body pairing a user id with a list of cuisine names, sent under userId and cuisines.
 */
package com.telbevel.consumer.beanaddremovefavoritecuisine;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ReqAddRemoveFavoriteCuisine.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "cuisines"
})
public class ReqAddRemoveFavoriteCuisine {

    @JsonProperty("userId")
    private String userId;
    // A null list drops the cuisines key, but an empty list is still sent as []; the list is
    // stored as given, so later changes to it show up when the bean is written.
    @JsonProperty("cuisines")
    private List<String> cuisines;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("cuisines")
    public void setCuisines(List<String> cuisines) {
        this.cuisines = cuisines;
    }
}
