/*
 * Request body for favourite eateries: Jackson writes userId, eateryCategory, location and
 * lastSyncTime in that order and omits any that are still null, so a caller sets only the filters
 * it needs. The class has setters only; Jackson reads the annotated private fields directly when
 * serialising.
 */
package com.telbevel.consumer.beanFavRestaurent;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqFavoriteEatery.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "eateryCategory",
        "location",
        "lastSyncTime"
})
public class ReqFavoriteEatery {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("eateryCategory")
    private String eateryCategory;
    @JsonProperty("location")
    private Location location;
    // Kept as text; it is sent exactly as the caller formats it, with no date parsing here.
    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("eateryCategory")
    public void setEateryCategory(String eateryCategory) {
        this.eateryCategory = eateryCategory;
    }

    @JsonProperty("location")
    public void setLocation(Location location) {
        this.location = location;
    }

    @JsonProperty("lastSyncTime")
    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
