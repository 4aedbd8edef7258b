/*
 * Immutable holder for a class name given as a string.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class InvalidateEventBus {

    private String className;

    public InvalidateEventBus(String className){
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
