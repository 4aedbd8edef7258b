/*
 * Records one key k and a boolean flag v for a ProducerAmenities owner. It is exchanged as JSON
 * through Jackson, with a null k left out, and persisted by ORMLite as a row carrying the owner's
 * id.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "k",
    "v"
})
public class PaymentMode implements Serializable {

    // Hidden from Jackson, so only code or ORMLite fills it. On reads, foreignAutoRefresh makes
    // ORMLite fetch the whole owner rather than an object holding only its id.
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ProducerAmenities producerAmenities;

    @JsonProperty("k")
    @DatabaseField
    private java.lang.String k;
    @JsonProperty("v")
    @DatabaseField
    private boolean v;

    // ORMLite and Jackson both need this constructor to create instances before setting their
    // fields.
    public PaymentMode() {
    }

    public PaymentMode(String k, boolean v, ProducerAmenities producerAmenities) {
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
    public java.lang.String getK() {
        return k;
    }

    @JsonProperty("k")
    public void setK(java.lang.String k) {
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
