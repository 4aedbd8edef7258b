/*
 * Stores one amenity entry as a string key k and a boolean flag v, mapped both to JSON and to an
 * ORMLite table, with a link to its owning ProducerAmenities row that JSON never sees.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "k",
        "v"
})
@DatabaseTable
public class ProducerAreaType implements Serializable {
    @JsonProperty("k")
    @DatabaseField
    private String k;
    // As a primitive, v is never null, so NON_NULL never drops it, and a missing "v" in input
    // leaves it false.
    @JsonProperty("v")
    @DatabaseField
    private boolean v;

    // @JsonIgnore keeps this owner link out of JSON; foreignAutoRefresh has ORMLite load the
    // referenced row when this one is read.
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ProducerAmenities producerAmenities;

    /**
     * No args constructor for use in serialization
     *
     */
    public ProducerAreaType() {
    }

    public ProducerAreaType(String k, boolean v, ProducerAmenities producerAmenities) {
        super();
        this.k = k;
        this.v = v;
        this.producerAmenities = producerAmenities;
    }

    public ProducerAmenities getProducerAmenities() {
        return producerAmenities;
    }

    public void setProducerAmenities(ProducerAmenities producerAmenities) {
        this.producerAmenities = producerAmenities;
    }

    @JsonProperty("k")
    public String getK() {
        return k;
    }

    @JsonProperty("k")
    public void setK(String k) {
        this.k = k;
    }

    @JsonProperty("v")
    public boolean isV() {
        return v;
    }

    @JsonProperty("v")
    public void setV(boolean v) {
        this.v = v;
    }

}
