/*
 * Describes an offer in a compact JSON form with short keys such as id, typ and pct. It adds a
 * minimum order amount, a list of ppUrl strings, a list of discount category names and a nested
 * ProducerNew. Jackson builds it with the no-argument constructor and the setters, while the
 * all-argument constructor serves code that assembles offers directly. Both lists start empty, so
 * by default they appear in output as empty arrays and are dropped by NON_NULL only when a null is
 * passed in.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id", //offerId
    "typ", //offerType
    "pct", //offerPercentage
    "amt", //offerAmount
    "ptRdm", //pointEarnedOnRedemption
    "dlTmpl", //manualDealTemplate
    "dscPrg", //discountProgram
    "minOrdAmtForDel",
    "prd",
    "ppUrl",
    "dscCat"
})
public class OfferNew implements Serializable {

    // Starts as an empty list, so a fresh offer writes "ppUrl": [] and callers can add to it
    // without a null check.
    @JsonProperty("ppUrl")
    private ArrayList<String> ppUrl = new ArrayList<String>();
    @JsonProperty("dscCat")
    private ArrayList<String> discountCategory = new ArrayList<String>();
    @JsonProperty("id") //offerId
    private String offerId;
    @JsonProperty("typ") //offerType
    private String offerType;
    @JsonProperty("pct") //offerPercentage
    private double offerPercentage;
    @JsonProperty("amt") //offerAmount
    private int offerAmount;
    // Renamed on the field only, yet Jackson links getMinimumOfferAmount and setMinimumOfferAmount
    // to it by their shared name. The key is therefore minOrdAmtForDel in both directions, and
    // minimumOfferAmount never appears.
    @JsonProperty("minOrdAmtForDel")
    private int minimumOfferAmount;
    @JsonProperty("ptRdm") //pointEarnedOnRedemption
    private int pointEarnedOnRedemption;
    @JsonProperty("dlTmpl") //manualDealTemplate
    private String manualDealTemplate;
    @JsonProperty("dscPrg") //discountProgram
    private String discountProgram;
    @JsonProperty("prd")
    private ProducerNew producer;
    // Kept out of JSON by this field annotation and the one on isVisible, so it is false after
    // deserialization until setVisible is called.
    @JsonIgnore
    private boolean isVisible;

    public OfferNew() {
    }

    // Stores the two lists by reference, replacing the empty defaults. Later changes to the
    // caller's lists show up in this offer, and passing null makes those keys disappear from
    // output.
    public OfferNew(String offerId, String offerType, double offerPercentage, int offerAmount, int minimumOfferAmount, int pointEarnedOnRedemption, String manualDealTemplate, String discountProgram, ArrayList<String> ppUrl, ArrayList<String> discountCategory, ProducerNew producer, boolean isVisible) {
        this.offerId = offerId;
        this.offerType = offerType;
        this.offerPercentage = offerPercentage;
        this.offerAmount = offerAmount;
        this.minimumOfferAmount = minimumOfferAmount;
        this.pointEarnedOnRedemption = pointEarnedOnRedemption;
        this.manualDealTemplate = manualDealTemplate;
        this.discountProgram = discountProgram;
        this.ppUrl = ppUrl;
        this.discountCategory = discountCategory;
        this.producer = producer;
        this.isVisible = isVisible;
    }

    // Returns the live list, not a copy, so edits made through it change what is serialized.
    @JsonProperty("dscCat")
    public ArrayList<String> getDiscountCategory() {
        return discountCategory;
    }

    @JsonProperty("dscCat")
    public void setDiscountCategory(ArrayList<String> discountCategory) {
        this.discountCategory = discountCategory;
    }

    @JsonIgnore
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @JsonProperty("ppUrl")
    public ArrayList<String> getPpUrl() {
        return ppUrl;
    }

    @JsonProperty("ppUrl")
    public void setPpUrl(ArrayList<String> ppUrl) {
        this.ppUrl = ppUrl;
    }

    @JsonProperty("id")
    public String getOfferId() {
        return offerId;
    }

    @JsonProperty("id")
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @JsonProperty("typ")
    public String getOfferType() {
        return offerType;
    }

    @JsonProperty("typ")
    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    @JsonProperty("pct")
    public double getOfferPercentage() {
        return offerPercentage;
    }

    @JsonProperty("pct")
    public void setOfferPercentage(double offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    @JsonProperty("amt")
    public int getOfferAmount() {
        return offerAmount;
    }

    @JsonProperty("amt")
    public void setOfferAmount(int offerAmount) {
        this.offerAmount = offerAmount;
    }

    @JsonProperty("ptRdm")
    public int getPointEarnedOnRedemption() {
        return pointEarnedOnRedemption;
    }

    @JsonProperty("ptRdm")
    public void setPointEarnedOnRedemption(int pointEarnedOnRedemption) {
        this.pointEarnedOnRedemption = pointEarnedOnRedemption;
    }

    @JsonProperty("dlTmpl")
    public String getManualDealTemplate() {
        return manualDealTemplate;
    }

    @JsonProperty("dlTmpl")
    public void setManualDealTemplate(String manualDealTemplate) {
        this.manualDealTemplate = manualDealTemplate;
    }

    @JsonProperty("dscPrg")
    public String getDiscountProgram() {
        return discountProgram;
    }

    @JsonProperty("dscPrg")
    public void setDiscountProgram(String discountProgram) {
        this.discountProgram = discountProgram;
    }

    @JsonProperty("prd")
    public ProducerNew getProducer() {
        return producer;
    }

    @JsonProperty("prd")
    public void setProducer(ProducerNew producer) {
        this.producer = producer;
    }

    // Unannotated, but bound to the minOrdAmtForDel key through the field. Being an int, it is
    // written as 0 when never set.
    public int getMinimumOfferAmount() {
        return minimumOfferAmount;
    }

    public void setMinimumOfferAmount(int minimumOfferAmount) {
        this.minimumOfferAmount = minimumOfferAmount;
    }

}
