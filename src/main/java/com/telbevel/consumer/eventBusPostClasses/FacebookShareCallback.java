/*
 * Immutable pair of a success flag and an id string, both fixed at construction.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class FacebookShareCallback {
    private boolean success;
    private String fbId;

    public FacebookShareCallback(boolean success, String fbId) {
        this.success = success;
        this.fbId = fbId;
    }

    public String getFbId() {
        return fbId;
    }

    public boolean isSuccess() {
        return success;
    }
}
