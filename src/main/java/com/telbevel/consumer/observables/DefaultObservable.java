/*
 * Wraps one value in an RxJava Observable that, for each subscriber, emits that value once and
 * then completes.
 */
package com.telbevel.consumer.observables;

import io.reactivex.Observable;

public class DefaultObservable<T> {

    public DefaultObservable() {

    }

    public Observable<T> getDefaultObservable(T data) {
        return Observable.create(emitter -> {
            emitter.onNext(data);
            emitter.onComplete();
        });
    }

}
