package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event asking to open the offers, carrying an object of type T.
 */
public class OpenOfferEventBusObj<T> {

    private T object;

    public OpenOfferEventBusObj(T object) {
        this.object = object;
    }
}
