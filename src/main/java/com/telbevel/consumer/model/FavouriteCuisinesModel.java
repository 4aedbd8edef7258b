/*
 * Holds one cuisine name and whether it is selected, both marked as ORMLite columns; selected
 * starts false.
 */
package com.telbevel.consumer.model;

import com.j256.ormlite.field.DatabaseField;

public class FavouriteCuisinesModel {
    @DatabaseField
    private String favCusine;
    @DatabaseField
    private boolean selected;

    /**
     * The no-argument constructor lets ORMLite create the object before it fills the fields from a
     * row.
     */
    public FavouriteCuisinesModel() {
    }

    public FavouriteCuisinesModel(String favCusine) {
        this.favCusine = favCusine;
    }

    public String getFavCusine() {
        return favCusine;
    }

    public void setFavCusine(String favCusine) {
        this.favCusine = favCusine;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
