package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event posted when a captured image is saved, carrying an object of type T (the file path).
 */
public class ImageCaptureEventBus<T> {

    private T object;

    public ImageCaptureEventBus(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
