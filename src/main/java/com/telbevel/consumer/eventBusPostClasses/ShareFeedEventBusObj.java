package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event asking to share a feed item: an optional local image path, the message text, the feed
 * object and whether an image is shared.
 */
public class ShareFeedEventBusObj {

    private String imagePath;
    private String message;
    private Object object;
    private boolean image;

    public ShareFeedEventBusObj(String imagePath, String message, Object object, boolean image) {
        this.imagePath = imagePath;
        this.message = message;
        this.object = object;
        this.image = image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }

    public boolean isImage() {
        return image;
    }
}
