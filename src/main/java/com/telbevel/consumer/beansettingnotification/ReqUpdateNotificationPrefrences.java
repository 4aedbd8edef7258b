/*
 * Request body that pairs a userId with a list of NotificationPreference entries for Jackson to
 * read or write, with userId placed first in the output.
 */
package com.telbevel.consumer.beansettingnotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "notificationPreferences"
})
public class ReqUpdateNotificationPrefrences {

    @JsonProperty("userId")
    private String userId;
    // Defaults to an empty list, so the getter returns a usable list on a fresh instance. If the
    // JSON omits the key, that default stays in place. An explicit null passed through the setter
    // removes the key from the output under NON_NULL.
    @JsonProperty("notificationPreferences")
    private List<NotificationPreference> notificationPreferences = new ArrayList<NotificationPreference>();

    /**
     * @return The userId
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

    /**
     * @return The notificationPreferences
     */
    @JsonProperty("notificationPreferences")
    public List<NotificationPreference> getNotificationPreferences() {
        // Returns the held list itself, not a copy of it, so adding to the returned list changes
        // what this bean later serializes.
        return notificationPreferences;
    }

    /**
     * @param notificationPreferences The notificationPreferences
     */
    @JsonProperty("notificationPreferences")
    public void setNotificationPreferences(List<NotificationPreference> notificationPreferences) {
        this.notificationPreferences = notificationPreferences;
    }

}
