/*
 * Pairs an offer id with a producer id as a Jackson-bound bean, written as offerId, then
 * producerId.
 */
package com.telbevel.consumer.beanoffersRequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A fresh instance has both ids null, so under NON_DEFAULT an id that is still null is left out of
 * the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonPropertyOrder({
    "offerId",
    "producerId"
})
public class OffersProducer {

    @JsonProperty("offerId")
    private String offerId;
    @JsonProperty("producerId")
    private String producerId;

    @JsonProperty("offerId")
    public String getOfferId() {
        return offerId;
    }

    @JsonProperty("offerId")
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @JsonProperty("producerId")
    public String getProducerId() {
        return producerId;
    }

    @JsonProperty("producerId")
    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }
}
