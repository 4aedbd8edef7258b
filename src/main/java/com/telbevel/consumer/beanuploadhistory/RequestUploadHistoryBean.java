/*
 * Request body carrying a user id and a last sync time, which Jackson writes in that order with
 * null fields omitted.
 */
package com.telbevel.consumer.beanuploadhistory;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestUploadHistoryBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "lastSyncTime"
})
public class RequestUploadHistoryBean {

    @JsonProperty("userId")
    private String userId;

    // Passed through exactly as given, since nothing here parses or checks its format; leaving it
    // null drops the key.
    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("lastSyncTime")
    public String getLastSyncTime() {
        return lastSyncTime;
    }

    @JsonProperty("lastSyncTime")
    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
