/*
 * Holds one boolean telling whether a new notification is present. The setter can change it after
 * construction.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class NewNotificationEventBus {

    private boolean isNewNotification;

    public NewNotificationEventBus(boolean isNewNotification) {
        this.isNewNotification = isNewNotification;
    }

    public boolean isNewNotification() {
        return isNewNotification;
    }

    public void setNewNotification(boolean newNotification) {
        isNewNotification = newNotification;
    }
}
