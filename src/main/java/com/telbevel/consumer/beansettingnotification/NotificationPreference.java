/*
 * A single named notification setting with an on/off flag, used as the element type of the
 * preferences list in ResNotificationPrefrences.
 */
package com.telbevel.consumer.beansettingnotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class NotificationPreference.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "active"
})
public class NotificationPreference {

    @JsonProperty("name")
    private String name;

    // Primitive boolean, so NON_NULL never skips it. A reply missing the active key reads as
    // false.
    @JsonProperty("active")
    private boolean active;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    // Named isActive, the bean getter form for a boolean, while the annotation keeps the key as
    // active.
    @JsonProperty("active")
    public boolean isActive() {
        return active;
    }

    @JsonProperty("active")
    public void setActive(boolean active) {
        this.active = active;
    }
}
