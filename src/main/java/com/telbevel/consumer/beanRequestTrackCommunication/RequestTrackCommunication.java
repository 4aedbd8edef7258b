/*
 * Request body carrying user, coupon, producer and offer fields, built through setters and written
 * by Jackson in the listed property order. Each getter and setter only copies one field, and
 * nothing is checked or derived here. NON_NULL omits any unset String, while the double and int
 * fields are always sent, as 0 when never set.
 */
package com.telbevel.consumer.beanRequestTrackCommunication;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "couponCode",
        "producerId",
        "connectType",
        "offerType",
        "offerPercentage",
        "offerAmount",
        "pointEarnedOnRedemption",
        "manualDealTemplate",
        "discountProgram"
})
public class RequestTrackCommunication {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("couponCode")
    private String couponCode;
    @JsonProperty("producerId")
    private String producerId;
    // The field name is capitalized, but @JsonProperty on the field and its accessors fixes the
    // JSON key as "connectType", so the field name never appears in the JSON.
    @JsonProperty("connectType")
    private String ConnectType;
    @JsonProperty("offerType")
    private String offerType;
    // This is the only fractional field, written as a JSON number such as 12.5, and as 0.0 when it
    // was never set.
    @JsonProperty("offerPercentage")
    private double offerPercentage;
    // Held as an int, so amounts are whole units; an unset amount is sent as 0, the same as an
    // explicit zero.
    @JsonProperty("offerAmount")
    private int offerAmount;
    @JsonProperty("pointEarnedOnRedemption")
    private int pointEarnedOnRedemption;
    @JsonProperty("manualDealTemplate")
    private String manualDealTemplate;
    @JsonProperty("discountProgram")
    private String discountProgram;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("couponCode")
    public String getCouponCode() {
        return couponCode;
    }

    @JsonProperty("couponCode")
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    @JsonProperty("producerId")
    public String getProducerId() {
        return producerId;
    }

    @JsonProperty("producerId")
    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    @JsonProperty("connectType")
    public String getConnectType() {
        return ConnectType;
    }

    @JsonProperty("connectType")
    public void setConnectType(String connectType) {
        // The parameter connectType and the field ConnectType differ only in case, so this plain
        // assignment reaches the field without needing "this.".
        ConnectType = connectType;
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

    // Passed through unchanged: nothing here computes points from offerAmount or offerPercentage.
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
}
