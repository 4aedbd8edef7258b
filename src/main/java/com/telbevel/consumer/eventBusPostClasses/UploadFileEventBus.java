/*
 * Final, setter-free holder for a payload of type T, a boolean flag and a status string, all fixed
 * by the constructor.
 */
package com.telbevel.consumer.eventBusPostClasses;

public final class UploadFileEventBus<T> {

    private T object;
    private boolean flag;
    /**
     * A free-form string; this class does not check it against any fixed set of values.
     */
    private String status;

    public UploadFileEventBus(T object,boolean flag,String status){
        this.object = object;
        this.flag = flag;
        this.status = status;
    }

    public T getObject() {
        return object;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getStatus() {
        return status;
    }
}
