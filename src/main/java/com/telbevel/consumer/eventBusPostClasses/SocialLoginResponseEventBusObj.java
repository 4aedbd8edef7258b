package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event carrying the outcome of a social login: its type (e.g. "facebook") and whether it
 * succeeded.
 */
public class SocialLoginResponseEventBusObj {

    private String socialLoginType;
    private boolean status;

    public SocialLoginResponseEventBusObj(String socialLoginType, boolean status) {
        this.socialLoginType = socialLoginType;
        this.status = status;
    }

    public String getSocialLoginType() {
        return socialLoginType;
    }

    public boolean isStatus() {
        return status;
    }
}
