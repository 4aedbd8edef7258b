/*
 * Response body read by Jackson that binds a status code, a message, a nested Points object and a
 * last sync time to their JSON keys. An absent key leaves its field null.
 */
package com.telbevel.consumer.beanuserpointdetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResUserPointDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "points",
        "lastSyncTime"
})
public class ResUserPointDetail {

    // Boxed Integer, null when the response has no statusCode, so check it before unboxing.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Null when the key is absent, so check it before reading anything from it.
    @JsonProperty("points")
    private Points points;

    // Kept as the string sent, since nothing here parses it.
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

    @JsonProperty("points")
    public Points getPoints() {
        return points;
    }

    @JsonProperty("points")
    public void setPoints(Points points) {
        this.points = points;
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
