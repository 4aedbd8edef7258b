package com.telbevel.consumer.model;

/**
 * A menu row: a drawable resource id and a string resource id.
 */
public class TutorialModel {

    private int imageId;
    private int textId;

    public TutorialModel(int imageId, int textId) {
        this.imageId = imageId;
        this.textId = textId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getTextId() {
        return textId;
    }
}
