package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event posted when a feed item of type T is liked or unliked, with its position in the feed.
 */
public class LikeUnLikeFeedEventBus<T> {

    private T object;
    private int position;

    public LikeUnLikeFeedEventBus(T object, int position) {
        this.object = object;
        this.position = position;
    }

    public T getObject() {
        return object;
    }
}
