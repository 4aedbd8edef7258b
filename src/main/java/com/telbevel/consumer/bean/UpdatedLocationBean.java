/*
 * Read-only pair of coordinates with an optional android.location.Address; the values are fixed by
 * the constructors, as the class has no setters.
 */
package com.telbevel.consumer.bean;

import android.location.Address;

/**
 * The Class UpdatedLocationBean.
 */
public class UpdatedLocationBean {

    private double latitude;
    private double longitude;
    private Address address;

    /**
     * Leaves address null, so getAddress callers must handle a location that has no resolved
     * address.
     */
    public UpdatedLocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public UpdatedLocationBean(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }
}
