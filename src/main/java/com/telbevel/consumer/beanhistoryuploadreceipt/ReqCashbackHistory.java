/*
 * Request body for the cashback receipt history; Jackson writes userId then lastSyncTime in that
 * order and leaves out any field that is null.
 */
package com.telbevel.consumer.beanhistoryuploadreceipt;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqCashbackHistory.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "lastSyncTime"
})
public class ReqCashbackHistory {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    // Leaving this null, or never calling it, drops lastSyncTime from the JSON entirely rather
    // than sending a null value.
    @JsonProperty("lastSyncTime")
    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
