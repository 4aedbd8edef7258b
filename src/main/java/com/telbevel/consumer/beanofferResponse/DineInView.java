/*
 * Holds one named amenity flag as a string key and a boolean value, which appear in JSON as k and
 * v. It is also stored as its own ORMLite row pointing back to its ProducerAmenities owner. That
 * link exists only in the database, since JsonIgnore keeps it out of JSON. Objects built from JSON
 * therefore need setProducerAmenities before saving, or the owner column stays empty.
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
public class DineInView implements Serializable {

    public DineInView() {
    }

    public DineInView(String k, boolean v, ProducerAmenities producerAmenities) {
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
    @DatabaseField
    private String k;
    @JsonProperty("v")
    @DatabaseField
    private boolean v;
    // Only the owner's id is stored in this row, and foreignAutoRefresh loads the full owner
    // whenever the row is read.
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ProducerAmenities producerAmenities;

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
