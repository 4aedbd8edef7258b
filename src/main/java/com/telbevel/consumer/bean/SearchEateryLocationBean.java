/*
 * Plain serializable holder for one searched eatery location: an id, a name, an address, a
 * fromWhere value and the producer's coordinates. Each is set and read through its own accessor,
 * with no checks or conversion. Being Serializable, it can be written whole by Java serialization,
 * since every field is a String or a Double.
 */
package com.telbevel.consumer.bean;

import java.io.Serializable;

/**
 * The Class SearchEateryLocationBean.
 */
public class SearchEateryLocationBean implements Serializable {

    private String id;
    private String name;
    private String address;
    private String fromWhere;
    /**
     * Both coordinates are boxed Doubles, so either stays null until set; passing a null one where
     * a primitive double is expected unboxes it and throws a NullPointerException.
     */
    private Double producerLatitude;
    private Double producerLongitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public Double getProducerLatitude() {
        return producerLatitude;
    }

    public void setProducerLatitude(Double producerLatitude) {
        this.producerLatitude = producerLatitude;
    }

    public Double getProducerLongitude() {
        return producerLongitude;
    }

    public void setProducerLongitude(Double producerLongitude) {
        this.producerLongitude = producerLongitude;
    }
}
