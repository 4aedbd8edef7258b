/*
 * Holds two values of the same type T, a position and an event object, and either can be replaced
 * through its setter.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class HideFeedListenerEventBus<T> {

    private T eventObj;
    private T position;

    /**
     * Position comes first in the parameter list. Because both parameters share type T, swapped
     * arguments still compile.
     */
    public HideFeedListenerEventBus(T position, T eventObj){
        this.eventObj = eventObj;
        this.position = position;
    }

    public T getPosition() {
        return position;
    }

    public void setPosition(T position) {
        this.position = position;
    }

    public T getEventObj() {
        return eventObj;
    }

    public void setEventObj(T eventObj) {
        this.eventObj = eventObj;
    }
}
