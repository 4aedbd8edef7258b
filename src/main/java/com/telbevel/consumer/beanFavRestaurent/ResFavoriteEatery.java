/*
 * Maps a JSON response carrying a status code, a message, a list of UserProducer entries and a
 * lastSyncTime string, all bound by Jackson with no logic of its own.
 */
package com.telbevel.consumer.beanFavRestaurent;

import java.util.ArrayList;
import java.util.List;

/**
 * Output follows the listed order, so lastSyncTime is written last even though its field is
 * declared first. statusCode is a primitive int and so is always written, as 0 when the input had
 * no such key.
 */
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonPropertyOrder({
        "statusCode",
        "message",
        "userProducers",
        "lastSyncTime"
})
public class ResFavoriteEatery {

    @com.fasterxml.jackson.annotation.JsonProperty("lastSyncTime")
    private String lastSyncTime;
    @com.fasterxml.jackson.annotation.JsonProperty("statusCode")
    private int statusCode;
    @com.fasterxml.jackson.annotation.JsonProperty("message")
    private String message;
    // The field starts as an empty list, so a response without userProducers still yields an empty
    // list. A JSON null passes through the setter and leaves the field null.
    @com.fasterxml.jackson.annotation.JsonProperty("userProducers")
    private List<UserProducer> userProducers = new ArrayList<UserProducer>();

    @com.fasterxml.jackson.annotation.JsonProperty("lastSyncTime")
    public String getLastSyncTime() {
        return lastSyncTime;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("lastSyncTime")
    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("statusCode")
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("userProducers")
    public List<UserProducer> getUserProducers() {
        return userProducers;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("userProducers")
    public void setUserProducers(List<UserProducer> userProducers) {
        this.userProducers = userProducers;
    }

}
