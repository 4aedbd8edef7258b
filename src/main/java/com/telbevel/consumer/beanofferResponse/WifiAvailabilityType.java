/*
 * Stores a String k and a boolean v, written to JSON under those keys and mapped to ORMLite
 * columns, with each row pointing at its ProducerAmenities through a foreign column kept out of
 * JSON. Jackson and ORMLite create instances with the no-argument constructor, while the
 * three-argument constructor assigns all three fields in one call.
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
public class WifiAvailabilityType implements Serializable {
    @JsonProperty("k")
    @DatabaseField
    private String k;
    // Being a primitive boolean, v is always included by NON_NULL and reads as false when the
    // input lacks it.
    @JsonProperty("v")
    @DatabaseField
    private boolean v;

    // Persisted as the ProducerAmenities id, and foreignAutoRefresh loads that object whenever the
    // row is queried; @JsonIgnore on the field excludes the property, including
    // getProducerAmenities and setProducerAmenities, from JSON reading and writing.
    @JsonIgnore
    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    private ProducerAmenities producerAmenities;

    /**
     * No args constructor for use in serialization
     */
    public WifiAvailabilityType() {
    }

    /**
     * @param k
     * @param v
     */
    public WifiAvailabilityType(String k, boolean v, ProducerAmenities producerAmenities) {
        this.k = k;
        this.v = v;
        this.producerAmenities = producerAmenities;
    }

    /**
     *
     * @return
     *     The producerAmenities
     */
    public ProducerAmenities getProducerAmenities() {
        return producerAmenities;
    }

    /**
     *
     * @param producerAmenities
     *     The producerAmenities
     */
    public void setProducerAmenities(ProducerAmenities producerAmenities) {
        this.producerAmenities = producerAmenities;
    }

    /**
     * @return The k
     */
    @JsonProperty("k")
    public String getK() {
        return k;
    }

    /**
     * @param k The k
     */
    @JsonProperty("k")
    public void setK(String k) {
        this.k = k;
    }

    /**
     * @return The v
     */
    @JsonProperty("v")
    public boolean isV() {
        return v;
    }

    /**
     * @param v The v
     */
    @JsonProperty("v")
    public void setV(boolean v) {
        this.v = v;
    }

}
