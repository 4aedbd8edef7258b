/*
 * One survey option as a k/v pair read from the JSON keys k and v; Jackson fills the private
 * fields directly, and Java serialization can carry it since both fields are serializable.
 */
package com.telbevel.consumer.beanSurvey;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * The Class OptionList.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "k",
        "v"
})
public class OptionList implements Serializable {

    @JsonProperty("k")
    private String k;
    // Primitive int, so a missing v reads as 0.
    @JsonProperty("v")
    private int v;

    @JsonProperty("k")
    public String getK() {
        return k;
    }

    @JsonProperty("v")
    public int getV() {
        return v;
    }
}
