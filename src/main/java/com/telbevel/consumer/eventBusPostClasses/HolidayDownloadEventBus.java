/*
 * Immutable holder for one boolean flag, fixed at construction.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class HolidayDownloadEventBus {

    private boolean flag;

    public HolidayDownloadEventBus(boolean flag){
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
