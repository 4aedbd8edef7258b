/*
 * Fixed set of two meal shifts; each constant keeps a display label that getStatus returns, so
 * DINNER gives "Dinner".
 */
package com.telbevel.consumer.thali55.model;

import java.io.Serializable;

public enum MealShift implements Serializable {
    LUNCH("Lunch"),
    DINNER("Dinner");
    private String status;

    MealShift(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
