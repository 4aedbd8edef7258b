/*
 * Immutable holder for a Class object, an int position and a payload of type T. All three come
 * from the constructor, and only getters are provided.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class UpdateListEventBusObj<T> {

    private Class<?> aClass;
    private int position;
    private T object;

    public UpdateListEventBusObj(Class<?> aClass, int position, T object){
        this.aClass = aClass;
        this.position = position;
        this.object = object;
    }

    public int getPosition() {
        return position;
    }

    public T getObject() {
        return object;
    }

    public Class<?> getaClass() {
        return aClass;
    }
}
