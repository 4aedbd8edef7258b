/*
 * Serializable holder for one resolved place: the address parts from house number through zip
 * code, a start and an end address, the full address text and its coordinates. It has no JSON
 * annotations, and each field is read and written through its own getter and setter pair.
 */
package com.telbevel.consumer.thali55.model;

import java.io.Serializable;

/**
 * The Class GoogleLocationBean.
 */
public class GoogleLocationBean implements Serializable {

    /**
     * The address parts are independent strings. Setting one never updates completeAddress or any
     * other part, so callers must keep them consistent themselves.
     */
    private String houseNumber;
    private String startAddress;
    private String endAddress;
    private String street;
    private String route;
    private String city;
    private String state;
    private String country;
    private String zipCode;
    private String completeAddress;
    /**
     * Primitive doubles default to 0.0, so an unset position reads as latitude 0 and longitude 0,
     * not null. A check for "no location" cannot rely on null here.
     */
    private double latitude;
    private double longitude;

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }

    /**
     * Returns the stored value as set; there is no range check, so any double is kept, including
     * values outside -90 to 90.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
