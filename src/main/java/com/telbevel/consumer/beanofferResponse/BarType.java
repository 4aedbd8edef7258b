/*
 * Holds one k/v pair, a string and a boolean, that Jackson reads and writes under the keys "k" and
 * "v" and that ORMLite stores in its own table. The ProducerAmenities reference is kept out of
 * JSON and persisted as a foreign column, so it must be assigned through the constructor or
 * setProducerAmenities before the row is created for that column to be filled.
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
public class BarType implements Serializable {

    @JsonProperty("k")
    @DatabaseField
    private String k;
    @JsonProperty("v")
    @DatabaseField
    private boolean v;
    // foreignAutoRefresh makes ORMLite load the referenced ProducerAmenities whenever this row is
    // queried, instead of filling in only its id.
    @JsonIgnore
    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    private ProducerAmenities producerAmenities;

    public BarType(){

    }
    public BarType(String k, boolean v, ProducerAmenities producerAmenities) {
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
