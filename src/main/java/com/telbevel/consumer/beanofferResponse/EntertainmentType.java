/*
 * Holds one key and flag pair (k, v) that Jackson maps to and from JSON and ORMLite stores as a
 * row linked to a ProducerAmenities owner. A null k is dropped from JSON. Because v is a
 * primitive, it is always written and is false when the key is absent.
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
public class EntertainmentType implements Serializable
{

    // ORMLite stores only the owner's id in this column, and foreignAutoRefresh makes it load the
    // full object on query. Jackson skips the field, so deserialized instances need
    // setProducerAmenities.
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ProducerAmenities producerAmenities;

    @JsonProperty("k")
    @DatabaseField
    private java.lang.String k;
    @JsonProperty("v")
    @DatabaseField
    private boolean v;

    public EntertainmentType()
    {
    }

    public EntertainmentType(String k, boolean v, ProducerAmenities producerAmenities) {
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
    public java.lang.String getK()
    {
        return k;
    }

    @JsonProperty("k")
    public void setK(java.lang.String k)
    {
        this.k = k;
    }

    @JsonProperty("v")
    public boolean isV()
    {
        return v;
    }

    @JsonProperty("v")
    public void setV(boolean v)
    {
        this.v = v;
    }

}
