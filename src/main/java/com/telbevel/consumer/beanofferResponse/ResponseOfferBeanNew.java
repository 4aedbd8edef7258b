/*
 * Carries an offer-search response like ResponseOfferBean, but with shorter JSON keys (srchHistId,
 * currAppRad), an extra int under "ttl", and OfferNew elements, while statusCode and message go to
 * setters inherited from BaseResponse. Jackson reads it through the no-argument constructor and
 * the setters and writes it through the getters. No value is checked; the lists start empty, the
 * ints at 0 and the other references at null.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only this class's own properties are listed; by Jackson's ordering rules, any property not named
 * here, such as one coming from the superclass, is written after the listed ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "offerTimeOut",
        "srchHistId",
        "offers",
        "totalDealCount",
        "currAppRad",
        "nextRadii",
        "ttl"
})
public class ResponseOfferBeanNew extends BaseResponse implements Serializable {

    @JsonProperty("offers")
    private List<OfferNew> offers = new ArrayList<OfferNew>();
    @JsonProperty("nextRadii")
    private List<Float> nextRadii = new ArrayList<Float>();
    @JsonProperty("offerTimeOut")
    private int offerTimeOut;
    // The Java name stays searchHistoryId while the JSON key is srchHistId; the field, getter and
    // setter each carry that key, so renaming it means changing all three annotations.
    @JsonProperty("srchHistId")
    private String searchHistoryId;
    @JsonProperty("totalDealCount")
    private int totalDealCount;
    @JsonProperty("currAppRad")
    private Float currentAppliedRadius;
    // Kept apart from totalDealCount under its own key, ttl; nothing in this class derives either
    // count from the size of offers.
    @JsonProperty("ttl")
    private int totalcount;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseOfferBeanNew() {
    }

    /**
     *
     * @param statusCode
     * @param message
     * @param offerTimeOut
     * @param searchHistoryId
     * @param offers
     * @param totalDealCount
     * @param currentAppliedRadius
     * @param nextRadii
     */
    public ResponseOfferBeanNew(int statusCode, String message, int offerTimeOut, String searchHistoryId, List<OfferNew> offers, int totalDealCount, Float currentAppliedRadius, List<Float> nextRadii, int totalcount) {

        // This class has no fields for status code and message, so the constructor passes them to
        // the inherited setters, which decide how they are stored and serialized.
        setStatusCode(statusCode);
        setMessage(message);
        this.offerTimeOut = offerTimeOut;
        this.searchHistoryId = searchHistoryId;
        // Assigned by reference like nextRadii below; a null here replaces the default empty list,
        // and NON_NULL then leaves the key out.
        this.offers = offers;
        this.totalDealCount = totalDealCount;
        this.currentAppliedRadius = currentAppliedRadius;
        this.nextRadii = nextRadii;
        this.totalcount=totalcount;
    }

    @JsonProperty("ttl")
    public int getTotalcount() {
        return totalcount;
    }

    @JsonProperty("ttl")
    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    @JsonProperty("offerTimeOut")
    public int getOfferTimeOut() {
        return offerTimeOut;
    }

    /**
     *
     * @param offerTimeOut
     *     The offerTimeOut
     */
    @JsonProperty("offerTimeOut")
    public void setOfferTimeOut(int offerTimeOut) {
        this.offerTimeOut = offerTimeOut;
    }

    /**
     *
     * @return
     *     The searchHistoryId
     */
    @JsonProperty("srchHistId")
    public String getSearchHistoryId() {
        return searchHistoryId;
    }

    /**
     *
     * @param searchHistoryId
     *     The searchHistoryId
     */
    @JsonProperty("srchHistId")
    public void setSearchHistoryId(String searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    /**
     *
     * @return
     *     The offers
     */
    @JsonProperty("offers")
    public List<OfferNew> getOffers() {
        // Returns the live list, so changes made through it are what gets serialized.
        return offers;
    }

    /**
     *
     * @param offers
     *     The offers
     */
    @JsonProperty("offers")
    public void setOffers(List<OfferNew> offers) {
        this.offers = offers;
    }

    /**
     *
     * @return
     *     The totalDealCount
     */
    @JsonProperty("totalDealCount")
    public int getTotalDealCount() {
        return totalDealCount;
    }

    /**
     *
     * @param totalDealCount
     *     The totalDealCount
     */
    @JsonProperty("totalDealCount")
    public void setTotalDealCount(int totalDealCount) {
        this.totalDealCount = totalDealCount;
    }

    /**
     *
     * @return
     *     The currentAppliedRadius
     */
    @JsonProperty("currAppRad")
    public Float getCurrentAppliedRadius() {
        return currentAppliedRadius;
    }

    /**
     *
     * @param currentAppliedRadius
     *     The currentAppliedRadius
     */
    @JsonProperty("currAppRad")
    public void setCurrentAppliedRadius(Float currentAppliedRadius) {
        this.currentAppliedRadius = currentAppliedRadius;
    }

    /**
     *
     * @return
     *     The nextRadii
     */
    @JsonProperty("nextRadii")
    public List<Float> getNextRadii() {
        return nextRadii;
    }

    /**
     *
     * @param nextRadii
     *     The nextRadii
     */
    @JsonProperty("nextRadii")
    public void setNextRadii(List<Float> nextRadii) {
        this.nextRadii = nextRadii;
    }

}
