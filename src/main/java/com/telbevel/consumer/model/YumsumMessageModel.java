package com.telbevel.consumer.model;

/**
 * A title and message row of the points list; show tells whether the message is expanded.
 */
public class YumsumMessageModel {

    private String title;
    private String message;
    private boolean show;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
