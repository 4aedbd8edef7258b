/*
 * Carries a string k and a boolean v under the JSON keys "k" and "v", persisted by ORMLite in its
 * own table with a foreign column pointing to ProducerAmenities that is hidden from JSON. The
 * two-argument constructor leaves that reference null, so setProducerAmenities is the only way
 * here to attach the owner before saving.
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
public class CateringType implements Serializable {

    @JsonIgnore
    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    private ProducerAmenities producerAmenities;
    @JsonProperty("k")
    @DatabaseField
    private String k;
    @JsonProperty("v")
    @DatabaseField
    private boolean v;

    // Needed by ORMLite to build objects from query results and by Jackson to create instances
    // before calling the setters.
    public CateringType(){

    }
    public CateringType(String k, boolean v) {
        this.k = k;
        this.v = v;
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
