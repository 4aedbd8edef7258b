package com.telbevel.consumer.observables;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Process-wide event bus. Events sent here reach every subscriber of toObservable() that is
 * subscribed at that moment; nothing is replayed to later subscribers.
 */
public class RxBus {

    private static RxBus instance;

    private final PublishSubject<Object> bus = PublishSubject.create();

    private RxBus() {
    }

    /**
     * Gets the RxBus instance.
     */
    public static synchronized RxBus getInstance() {
        if (instance == null)
            instance = new RxBus();
        return instance;
    }

    /**
     * Sends the event to all current subscribers.
     */
    public void send(Object event) {
        bus.onNext(event);
    }

    /**
     * @return the stream of sent events
     */
    public Observable<Object> toObservable() {
        return bus;
    }
}
