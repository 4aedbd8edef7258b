package com.telbevel.consumer.eventBusPostClasses;

/**
 * Event posted when a bottom bar item is clicked, carrying its position and label.
 */
public class BottomBarItemClickEventBus {

    private int position;
    private String positionLabel;

    public BottomBarItemClickEventBus(int position, String positionLabel) {
        this.position = position;
        this.positionLabel = positionLabel;
    }

    public String getPositionLabel() {
        return positionLabel;
    }
}
