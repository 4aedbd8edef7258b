/*
 * Groups a search-history id with a list of offer and producer pairs, using the short JSON keys
 * srchHistId and prd.
 */
package com.telbevel.consumer.beanoffersRequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

/**
 * NON_DEFAULT compares each value against a fresh instance, whose id is null and whose list is
 * empty. A null srchHistId and an empty prd list are both omitted from the output.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonPropertyOrder({
    "srchHistId",
    "prd"
})
public class RequestOfferDetails {

    @JsonProperty("srchHistId")
    private String searchHistoryId;
    @JsonProperty("prd")
    private ArrayList<OffersProducer> offersProducers = new ArrayList<>();

    @JsonProperty("srchHistId")
    public String getSearchHistoryId() {
        return searchHistoryId;
    }

    @JsonProperty("srchHistId")
    public void setSearchHistoryId(String searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    @JsonProperty("prd")
    public ArrayList<OffersProducer> getOffersProducers() {
        return offersProducers;
    }

    @JsonProperty("prd")
    public void setOffersProducers(ArrayList<OffersProducer> offersProducers) {
        // The setter keeps the caller's list reference, so changes the caller makes afterwards
        // affect this object.
        this.offersProducers = offersProducers;
    }
}
