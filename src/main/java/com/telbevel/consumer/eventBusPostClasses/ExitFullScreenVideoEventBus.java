/*
 * Immutable holder for one boolean exit flag, fixed at construction.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class ExitFullScreenVideoEventBus {

    private boolean isExit;

    public ExitFullScreenVideoEventBus(boolean isExit){
        this.isExit = isExit;
    }

    public boolean isExit() {
        return isExit;
    }
}
