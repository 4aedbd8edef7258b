/*
 * Pairs a user id with a list of notification ids, written as JSON with userId before
 * notificationIds.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ReqNotificationRead.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "notificationIds"
})
public class ReqNotificationRead {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("notificationIds")
    private List<String> notificationIds;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("notificationIds")
    public List<String> getNotificationIds() {
        return notificationIds;
    }

    // The setter keeps the caller's list reference. An empty list is written as [], null omits the
    // key, and duplicate ids are not removed here.
    @JsonProperty("notificationIds")
    public void setNotificationIds(List<String> notificationIds) {
        this.notificationIds = notificationIds;
    }
}
