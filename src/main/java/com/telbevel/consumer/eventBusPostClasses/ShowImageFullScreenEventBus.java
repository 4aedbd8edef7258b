/*
 * Immutable holder for one image URL string, fixed at construction.
 */
package com.telbevel.consumer.eventBusPostClasses;

public class ShowImageFullScreenEventBus {

    private String imageUrl;

    public ShowImageFullScreenEventBus(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
