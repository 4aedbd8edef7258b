package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event asking the navigation drawer to open or close.
 */
public class NavigationDrawerOpenEventBus {

    private boolean open;
    private boolean close;

    public NavigationDrawerOpenEventBus(boolean open, boolean close) {
        this.open = open;
        this.close = close;
    }
}
