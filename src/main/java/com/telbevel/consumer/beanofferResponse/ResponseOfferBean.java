/*
 * Holds one offer-search response for Jackson: the field, getter and setter of each property share
 * one @JsonProperty key, so reading goes through the no-argument constructor and the setters, and
 * writing goes through the getters in the order set by @JsonPropertyOrder. Nothing is validated,
 * and any value, including a null list or a negative count, is kept as given. A key missing from
 * the input leaves its start value: 0 for the ints, null for the strings and the radius, and an
 * empty list for offers and nextRadii.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops only null values, so the three int properties are always written, even as 0,
 * while message, searchHistoryId and currentAppliedRadius disappear when unset; for example a bean
 * with only statusCode 200 set writes statusCode 200, offerTimeOut 0, offers [], totalDealCount 0
 * and nextRadii [], in that order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "offerTimeOut",
        "searchHistoryId",
        "offers",
        "totalDealCount",
        "currentAppliedRadius",
        "nextRadii"
})
public class ResponseOfferBean {

    // Starts as an empty list rather than null, so a bean made with the no-argument constructor
    // writes offers as [] instead of leaving the key out, and callers can add to it through
    // getOffers without a null check.
    @JsonProperty("offers")
    private List<Offer> offers = new ArrayList<Offer>();
    @JsonProperty("nextRadii")
    private List<Float> nextRadii = new ArrayList<Float>();
    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("message")
    private String message;
    @JsonProperty("offerTimeOut")
    private int offerTimeOut;
    @JsonProperty("searchHistoryId")
    private String searchHistoryId;
    @JsonProperty("totalDealCount")
    private int totalDealCount;
    // A boxed Float rather than a float, so an absent radius can be null and be left out of the
    // JSON; a primitive would always be written, as 0.0 when unset.
    @JsonProperty("currentAppliedRadius")
    private Float currentAppliedRadius;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseOfferBean() {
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
    public ResponseOfferBean(int statusCode, String message, int offerTimeOut, String searchHistoryId, List<Offer> offers, int totalDealCount, Float currentAppliedRadius, List<Float> nextRadii) {
        this.statusCode = statusCode;
        this.message = message;
        this.offerTimeOut = offerTimeOut;
        this.searchHistoryId = searchHistoryId;
        // Both lists are kept by reference, not copied, so later changes to the caller's lists
        // show up here, and passing null for either drops that key from the output.
        this.offers = offers;
        this.totalDealCount = totalDealCount;
        this.currentAppliedRadius = currentAppliedRadius;
        this.nextRadii = nextRadii;
    }

    /**
     *
     * @return
     *     The statusCode
     */
    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    /**
     *
     * @param statusCode
     *     The statusCode
     */
    @JsonProperty("statusCode")
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     *
     * @return
     *     The message
     */
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     *     The message
     */
    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     *     The offerTimeOut
     */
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
    @JsonProperty("searchHistoryId")
    public String getSearchHistoryId() {
        return searchHistoryId;
    }

    /**
     *
     * @param searchHistoryId
     *     The searchHistoryId
     */
    @JsonProperty("searchHistoryId")
    public void setSearchHistoryId(String searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    /**
     *
     * @return
     *     The offers
     */
    @JsonProperty("offers")
    public List<Offer> getOffers() {
        // Returns the stored list itself, so adding or removing offers through the result changes
        // what this bean serializes.
        return offers;
    }

    /**
     *
     * @param offers
     *     The offers
     */
    @JsonProperty("offers")
    public void setOffers(List<Offer> offers) {
        // A null argument replaces the default empty list, and the offers key is then left out of
        // the next serialization instead of being written as [].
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
    @JsonProperty("currentAppliedRadius")
    public Float getCurrentAppliedRadius() {
        return currentAppliedRadius;
    }

    /**
     *
     * @param currentAppliedRadius
     *     The currentAppliedRadius
     */
    @JsonProperty("currentAppliedRadius")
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
