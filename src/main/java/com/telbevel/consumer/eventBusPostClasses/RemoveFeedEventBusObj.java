/*
 * Holds a feed item of type T and an int position, and either can be replaced through its setter.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class RemoveFeedEventBusObj<T> {

    private T feed;
    private int position;

    /**
     * Without a position argument, position stays at the int default 0.
     */
    public RemoveFeedEventBusObj(T feed){
        this.feed = feed;
    }

    public RemoveFeedEventBusObj(T feed, int position){
        this.feed = feed;
        this.position = position;
    }

    public T getFeed() {
        return feed;
    }

    public void setFeed(T feed) {
        this.feed = feed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
