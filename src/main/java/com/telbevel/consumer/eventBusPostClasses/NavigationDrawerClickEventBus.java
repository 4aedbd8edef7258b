package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event posted when a navigation drawer row is clicked, carrying the row position.
 */
public class NavigationDrawerClickEventBus {

    private int position;

    public NavigationDrawerClickEventBus(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
