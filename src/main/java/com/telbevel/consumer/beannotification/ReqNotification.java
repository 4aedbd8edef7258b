/*
 * Notification query holding a user id, a last sync time and an optional markRead flag, written as
 * JSON in that order, with a getter and setter for each.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqNotification.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "lastSyncTime",
        "markRead"
})
public class ReqNotification {

    @JsonProperty("userId")
    private String userId;

    // The sync time is kept as a string and passed through without parsing. A null value omits the
    // key, so the request then carries no sync point.
    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

    // Boxed, so the key is left out unless a caller sets it.
    @JsonProperty("markRead")
    private Boolean markRead;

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

    @JsonProperty("markRead")
    public Boolean getMarkRead() {
        return markRead;
    }

    // Passing null removes the key again, so false and absent stay distinct in the JSON.
    @JsonProperty("markRead")
    public void setMarkRead(Boolean markRead) {
        this.markRead = markRead;
    }
}
