/*
 * Response body read by Jackson that binds a status code, a message, a list of Receipt objects and
 * a last sync time to their JSON keys. A key absent from the response leaves its field null.
 */
package com.telbevel.consumer.beanuploadhistory;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResponseUploadHistoryBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "receipts",
        "lastSyncTime"
})
public class ResponseUploadHistoryBean {

    // Boxed, so it stays null when the response lacks statusCode; check for null, or compare with
    // equals, before treating it as a number.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Null when the key is absent, while an empty JSON array gives an empty list, so a reader may
    // need to handle both cases.
    @JsonProperty("receipts")
    private List<Receipt> receipts;

    // Has the same key and String type as RequestUploadHistoryBean.lastSyncTime, so the value can
    // be copied across unchanged.
    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

    @JsonProperty("statusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(Integer statusCode) {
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

    @JsonProperty("receipts")
    public List<Receipt> getReceipts() {
        return receipts;
    }

    @JsonProperty("receipts")
    public void setReceipts(List<Receipt> receipts) {
        this.receipts = receipts;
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
