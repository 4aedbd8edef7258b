package com.telbevel.consumer.eventBusPostClasses;

import com.telbevel.consumer.beannotification.Notification;

/**
 * Event asking to tag fellow diners on a receipt notification, with its position in the feed.
 */
public class TagDinnerEventBus {

    private Notification notification;
    private int position;

    public TagDinnerEventBus(Notification notification, int position) {
        this.notification = notification;
        this.position = position;
    }

    public Notification getNotification() {
        return notification;
    }

    public int getPosition() {
        return position;
    }
}
