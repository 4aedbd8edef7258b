/*
 * Holds a social login type string. The setter can replace the value given to the constructor.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class SocialLoginRequestEventBus {

    private String socialLoginType;

    public SocialLoginRequestEventBus(String socialLoginType) {
        this.socialLoginType = socialLoginType;
    }

    public String getSocialLoginType() {
        return socialLoginType;
    }

    public void setSocialLoginType(String socialLoginType) {
        this.socialLoginType = socialLoginType;
    }
}
