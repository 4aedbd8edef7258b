/*
 * Describes one offer with its discount figures, loyalty points and the Producer it belongs to,
 * for JSON exchange through Jackson, with no ORMLite mapping. Jackson creates it with the
 * no-argument constructor and fills it through the annotated setters, and when writing it uses the
 * key order fixed by JsonPropertyOrder. Null strings and a null producer are omitted from output.
 * The three numeric fields are primitives, so they are always written, as 0 when never set. The
 * visibility flag lives only in memory.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "offerId",
    "offerType",
    "offerPercentage",
    "offerAmount",
    "pointEarnedOnRedemption",
    "manualDealTemplate",
    "discountProgram",
    "producer"
})
public class Offer implements Serializable {

    @JsonProperty("offerId")
    private String offerId;
    @JsonProperty("offerType")
    private String offerType;
    // Primitive double, so a missing offerPercentage key leaves 0.0, which cannot be told apart
    // from an explicit zero.
    @JsonProperty("offerPercentage")
    private double offerPercentage;
    @JsonProperty("offerAmount")
    private int offerAmount;
    @JsonProperty("pointEarnedOnRedemption")
    private int pointEarnedOnRedemption;
    @JsonProperty("manualDealTemplate")
    private String manualDealTemplate;
    @JsonProperty("discountProgram")
    private String discountProgram;
    @JsonProperty("producer")
    private Producer producer;
    // Ignored through both this field and the isVisible getter, so Jackson neither writes nor
    // reads it even though setVisible carries no annotation. Deserialized offers start with false.
    @JsonIgnore
    private boolean isVisible;

    public Offer() {
    }

    // Full constructor for building offers in code. Jackson does not call it because it has no
    // creator annotation, and isVisible can only be set here or through setVisible.
    public Offer(String offerId, String offerType, double offerPercentage, int offerAmount, int pointEarnedOnRedemption, String manualDealTemplate, String discountProgram, Producer producer, boolean isVisible) {
        this.offerId = offerId;
        this.offerType = offerType;
        this.offerPercentage = offerPercentage;
        this.offerAmount = offerAmount;
        this.pointEarnedOnRedemption = pointEarnedOnRedemption;
        this.manualDealTemplate = manualDealTemplate;
        this.discountProgram = discountProgram;
        this.producer = producer;
        this.isVisible = isVisible;
    }

    @JsonIgnore
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @JsonProperty("offerId")
    public String getOfferId() {
        return offerId;
    }

    @JsonProperty("offerId")
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @JsonProperty("offerType")
    public String getOfferType() {
        return offerType;
    }

    @JsonProperty("offerType")
    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    @JsonProperty("offerPercentage")
    public double getOfferPercentage() {
        return offerPercentage;
    }

    @JsonProperty("offerPercentage")
    public void setOfferPercentage(double offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    @JsonProperty("offerAmount")
    public int getOfferAmount() {
        return offerAmount;
    }

    @JsonProperty("offerAmount")
    public void setOfferAmount(int offerAmount) {
        this.offerAmount = offerAmount;
    }

    @JsonProperty("pointEarnedOnRedemption")
    public int getPointEarnedOnRedemption() {
        return pointEarnedOnRedemption;
    }

    @JsonProperty("pointEarnedOnRedemption")
    public void setPointEarnedOnRedemption(int pointEarnedOnRedemption) {
        this.pointEarnedOnRedemption = pointEarnedOnRedemption;
    }

    @JsonProperty("manualDealTemplate")
    public String getManualDealTemplate() {
        return manualDealTemplate;
    }

    @JsonProperty("manualDealTemplate")
    public void setManualDealTemplate(String manualDealTemplate) {
        this.manualDealTemplate = manualDealTemplate;
    }

    @JsonProperty("discountProgram")
    public String getDiscountProgram() {
        return discountProgram;
    }

    @JsonProperty("discountProgram")
    public void setDiscountProgram(String discountProgram) {
        this.discountProgram = discountProgram;
    }

    // Returns the nested Producer as received. It is null when the JSON had no producer key, and
    // in that case the key is also left out on output.
    @JsonProperty("producer")
    public Producer getProducer() {
        return producer;
    }

    @JsonProperty("producer")
    public void setProducer(Producer producer) {
        this.producer = producer;
    }

}
