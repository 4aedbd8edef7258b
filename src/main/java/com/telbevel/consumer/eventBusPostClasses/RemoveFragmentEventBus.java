/*
 * Immutable holder for a Class object. The wildcard type lets any class be passed.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class RemoveFragmentEventBus {

    private Class<?> className;

    public RemoveFragmentEventBus(Class<?> className){
        this.className = className;
    }

    public Class<?> getClassName() {
        return className;
    }
}
