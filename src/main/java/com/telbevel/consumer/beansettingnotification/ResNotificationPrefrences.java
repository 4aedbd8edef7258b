/*
 * Jackson fills the preference list through the annotated field, because the class has no setter
 * for it. The property order names statusCode and message ahead of the list, even though this
 * class does not declare them.
 */
package com.telbevel.consumer.beansettingnotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of consumer/notification/getNotificationPreferences: the user's notification kinds.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "notificationPreferences"
})
public class ResNotificationPrefrences extends BaseResponse {

    // Starts as an empty ArrayList, so the getter returns an empty list rather than null when the
    // reply lacks the key. The getter hands out this same list, not a copy.
    @JsonProperty("notificationPreferences")
    private List<NotificationPreference> notificationPreferences = new ArrayList<NotificationPreference>();

    @JsonProperty("notificationPreferences")
    public List<NotificationPreference> getNotificationPreferences() {
        return notificationPreferences;
    }
}
