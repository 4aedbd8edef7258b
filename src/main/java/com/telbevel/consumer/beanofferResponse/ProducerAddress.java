package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The Class ProducerAddress: the producer address of {@link ProducerAddressNew} with its landmark.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProducerAddress extends ProducerAddressNew {

    @JsonProperty("landmark")
    private String landmark;

    @JsonProperty("landmark")
    public String getLandmark() {
        return landmark;
    }

    @JsonProperty("landmark")
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
}
