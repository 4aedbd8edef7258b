/*
 * Keeps a set of on/off filter choices as one ORMLite table row: critics' restaurants, favourite
 * restaurants, three service styles and four price ranges. Each flag is independent and starts
 * false, so an object from the implicit constructor has every flag off. Nothing here stops several
 * price ranges or service styles from being on together.
 */
package com.telbevel.consumer.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FilterModel {
    /**
     * Unlike the other fields this one is capitalised, and ORMLite's default column name follows
     * the field name, so the column is CriticsRestaurant.
     */
    @DatabaseField
    private boolean CriticsRestaurant;
    @DatabaseField
    private boolean serviceStyleDineIn;
    @DatabaseField
    private boolean serviceStyleDelivery;
    @DatabaseField
    private boolean serviceStylePickUp;
    /**
     * These are four separate flags rather than one value, so a price selection can be any
     * combination of them, for example ranges 1 and 3 both true and ranges 2 and 4 false.
     */
    @DatabaseField
    private boolean priceRange1;
    @DatabaseField
    private boolean priceRange2;
    @DatabaseField
    private boolean priceRange3;
    @DatabaseField
    private boolean priceRange4;
    @DatabaseField
    private boolean favRestaurants;

    public boolean isCriticsRestaurant() {
        return CriticsRestaurant;
    }

    public void setCriticsRestaurant(boolean criticsRestaurant) {
        CriticsRestaurant = criticsRestaurant;
    }

    public boolean isFavRestaurants() {
        return favRestaurants;
    }

    public void setFavRestaurants(boolean favRestaurants) {
        this.favRestaurants = favRestaurants;
    }
    public boolean isServiceStyleDineIn() {
        return serviceStyleDineIn;
    }

    public void setServiceStyleDineIn(boolean serviceStyleDineIn) {
        this.serviceStyleDineIn = serviceStyleDineIn;
    }

    public boolean isServiceStyleDelivery() {
        return serviceStyleDelivery;
    }

    public void setServiceStyleDelivery(boolean serviceStyleDelivery) {
        this.serviceStyleDelivery = serviceStyleDelivery;
    }

    public boolean isServiceStylePickUp() {
        return serviceStylePickUp;
    }

    public void setServiceStylePickUp(boolean serviceStylePickUp) {
        this.serviceStylePickUp = serviceStylePickUp;
    }

    public boolean isPriceRange1() {
        return priceRange1;
    }

    public void setPriceRange1(boolean priceRange1) {
        this.priceRange1 = priceRange1;
    }

    public boolean isPriceRange2() {
        return priceRange2;
    }

    public void setPriceRange2(boolean priceRange2) {
        this.priceRange2 = priceRange2;
    }

    public boolean isPriceRange3() {
        return priceRange3;
    }

    public void setPriceRange3(boolean priceRange3) {
        this.priceRange3 = priceRange3;
    }

    public boolean isPriceRange4() {
        return priceRange4;
    }

    public void setPriceRange4(boolean priceRange4) {
        this.priceRange4 = priceRange4;
    }
}
