/*
 * Carries a user id and a last sync time string as a JSON request body, with userId written before
 * lastSyncTime whatever the field order. Either field left null is dropped from the output by
 * NON_NULL.
 */
package com.telbevel.consumer.beanuserpointdetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"userId", "lastSyncTime"})
public class ReqUserPointDetail {

    // Kept as a plain string; no date parsing or format check happens here.
    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

    @JsonProperty("userId")
    private String userId;

    /**
     * The lastSyncTime
     */
    @JsonProperty("lastSyncTime")
    public String getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * @param lastSyncTime The lastSyncTime
     */
    @JsonProperty("lastSyncTime")
    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }


    /**
     * The userId
     */
    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId The userId
     */
    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }


}
