package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event carrying the OTP read from a received SMS.
 */
public class SmsReceivedEventBus {

    private String message;

    public SmsReceivedEventBus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
