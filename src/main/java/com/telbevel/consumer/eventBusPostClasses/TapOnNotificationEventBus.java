/*
 * Holds a Notification and a type string in final fields, so neither reference can be reassigned
 * after construction.
 */
package com.telbevel.consumer.eventBusPostClasses;

import com.telbevel.consumer.beannotification.Notification;

public class TapOnNotificationEventBus {

    private final Notification notificationObj;

    /**
     * A plain string that is not checked against the notification's contents.
     */
    private final String notificationType;

    public TapOnNotificationEventBus(Notification notificationObj, String notificationType) {
        this.notificationObj = notificationObj;
        this.notificationType = notificationType;
    }

    public Notification getNotificationObj() {
        return notificationObj;
    }

    public String getNotificationType() {
        return notificationType;
    }
}
