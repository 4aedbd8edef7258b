/*
 * Immutable holder for one number string, set at construction and read through getNumber.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class CallUserEventBus {

    private String number;

    public CallUserEventBus(String number){
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
