/*
 * Holds an event name and a status code, both of type T, in package-private fields that the
 * setters can also change.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class TelbevelAppEventBus<T> {
    T eventName;
    T eventStatusCode;

    /**
     * Leaves the status code null, so code that reads it after this constructor must handle null.
     */
    public TelbevelAppEventBus(T eventName){
        this.eventName = eventName;
    }

    public TelbevelAppEventBus(T eventName, T eventStatusCode) {
        this.eventName = eventName;
        this.eventStatusCode = eventStatusCode;
    }

    public T getEventName() {
        return eventName;
    }

    public void setEventName(T eventName) {
        this.eventName = eventName;
    }

    public T getEventStatusCode() {
        return eventStatusCode;
    }

    public void setEventStatusCode(T eventStatusCode) {
        this.eventStatusCode = eventStatusCode;
    }
}
