/*
 * Holds a notification list reply. Jackson fills the status, message, list and time string from
 * the server's JSON by the annotated keys. Because of NON_NULL, any field left null is omitted
 * when the object is written back out.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResNotification.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "notifications",
        "lastsynTime"
})
public class ResNotification {

    // Boxed, so a reply without this key leaves it null, and comparing it with an int then unboxes
    // it and throws NullPointerException.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Jackson fills this with an ArrayList, which NotificationFragment casts to.
    @JsonProperty("notifications")
    private List<Notification> notifications;

    // The key is "lastsynTime", unlike the "lastSyncTime" key of ResponseCouponBean. It is read
    // and sent as a plain string with no date parsing.
    @JsonProperty("lastsynTime")
    private String lastsynTime;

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

    @JsonProperty("notifications")
    public List<Notification> getNotifications() {
        return notifications;
    }

    @JsonProperty("notifications")
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    @JsonProperty("lastsynTime")
    public String getLastsynTime() {
        return lastsynTime;
    }

    @JsonProperty("lastsynTime")
    public void setLastsynTime(String lastsynTime) {
        this.lastsynTime = lastsynTime;
    }
}
