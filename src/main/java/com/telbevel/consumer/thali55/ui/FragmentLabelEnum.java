/*
 * Two fragment kinds, Today and Future, each carrying its display label.
 */
package com.telbevel.consumer.thali55.ui;

/**
 * The Enum FragmentLabelEnum.
 */
public enum FragmentLabelEnum {
    TODAY("Today"),
    FUTURE("Future");

    private String label;

    FragmentLabelEnum(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
