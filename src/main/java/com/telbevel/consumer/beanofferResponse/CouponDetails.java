/*
 * Carries one coupon entry as a Jackson data bean. Each field is bound to a fixed JSON key, the
 * class-level property order fixes the sequence of keys in output, and NON_NULL drops any
 * reference field left null. Jackson uses the no-argument constructor plus the setters when
 * reading JSON, while the full constructor fills every field at once for code that builds the
 * object by hand. Nested producer and user objects and the terms list are held by reference, so
 * the bean shares them with whoever passed them in.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL applies only to reference fields. The int counters and amounts are always written, so a
 * coupon with no points still emits 0 for each, while a null Boolean fdbkShared or a null String
 * is left out entirely.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "offerId",
    "offerStartTime",
    "offerEndTime",
    "partySize",
    "serviceStyle",
    "offerType",
    "offerPercentage",
    "offerAmount",
    "pointEarnedOnRedemption",
    "fdbkShared",
    "pointEarnedForRatingOverall",
    "pointEarnedForRatingGoodFor",
    "pointEarnedForSharing",
    "dealTemplate",
    "discountProgram",
    "couponCode",
    "QRCode",
    "receiptURL",
    "receiptValidationStatus",
    "couponStatus",
    "producer",
    "userDetails",
    "termsAndConditions"
})
public class CouponDetails {

    // Jackson uses this during deserialization. Every String and nested object starts null, every
    // int starts at 0, and termsAndConditions starts as an empty list.
    public CouponDetails() {
    }

    // Parameter order does not follow the JSON key order: fdbkShared comes after producer, and
    // manualDealTemplate fills the dealTemplate key. Positional callers must therefore match this
    // signature rather than the serialized layout. Passing null for termsAndConditions replaces
    // the default empty list, and the key is then dropped from output.
    public CouponDetails(String offerId, String offerStartTime, String offerEndTime,
            int partySize, String serviceStyle, String offerType, int offerPercentage,
            int offerAmount, int pointEarnedOnRedemption, int pointEarnedForRatingOverall,
            int pointEarnedForRatingGoodFor, int pointEarnedForSharing, String manualDealTemplate,
            String discountProgram, String couponCode, String qRCode, String receiptURL,
            String receiptValidationStatus, String couponStatus, Producer producer,
            Boolean fdbkShared, UserDetails userDetails, List<String> termsAndConditions) {

        this.offerId = offerId;
        this.offerStartTime = offerStartTime;
        this.offerEndTime = offerEndTime;
        this.partySize = partySize;
        this.serviceStyle = serviceStyle;
        this.offerType = offerType;
        this.offerPercentage = offerPercentage;
        this.offerAmount = offerAmount;
        this.pointEarnedOnRedemption = pointEarnedOnRedemption;
        this.pointEarnedForRatingOverall = pointEarnedForRatingOverall;
        this.pointEarnedForRatingGoodFor = pointEarnedForRatingGoodFor;
        this.pointEarnedForSharing = pointEarnedForSharing;
        this.manualDealTemplate = manualDealTemplate;
        this.discountProgram = discountProgram;
        this.couponCode = couponCode;
        // The unqualified assignment reaches the field because the parameter qRCode differs in
        // case from the field QRCode.
        QRCode = qRCode;
        this.receiptURL = receiptURL;
        this.receiptValidationStatus = receiptValidationStatus;
        this.couponStatus = couponStatus;
        this.producer = producer;
        this.fdbkShared = fdbkShared;
        this.userDetails = userDetails;
        this.termsAndConditions = termsAndConditions;


    }

    // Starts as an empty ArrayList, so a bean built with the no-argument constructor serializes
    // this key as [] instead of omitting it. The setter replaces the list when the key is present
    // in input.
    @JsonProperty("termsAndConditions")
    private List<String> termsAndConditions = new ArrayList<String>();

    // A boxed Boolean lets the feedback flag be absent. Null skips the key under NON_NULL, whereas
    // true and false are both written.
    @JsonProperty("fdbkShared")
    public Boolean getFdbkShared() {
        return fdbkShared;
    }

    @JsonProperty("fdbkShared")
    public void setFdbkShared(Boolean fdbkShared) {
        this.fdbkShared = fdbkShared;
    }

    @JsonProperty("offerId")
    private String offerId;
    // Start and end times are kept as raw strings with no parsing or ordering check here, so their
    // format is whatever the caller or the JSON supplies.
    @JsonProperty("offerStartTime")
    private String offerStartTime;
    @JsonProperty("offerEndTime")
    private String offerEndTime;
    // Because this is a plain int, a partySize missing from input stays 0 and cannot be told apart
    // from an explicit 0.
    @JsonProperty("partySize")
    private int partySize;
    @JsonProperty("serviceStyle")
    private String serviceStyle;
    @JsonProperty("offerType")
    private String offerType;
    // Percentage and amount are stored independently. Nothing here ties either one to offerType or
    // keeps the percentage within 0 to 100.
    @JsonProperty("offerPercentage")
    private int offerPercentage;
    @JsonProperty("offerAmount")
    private int offerAmount;
    @JsonProperty("pointEarnedOnRedemption")
    private int pointEarnedOnRedemption;
    @JsonProperty("pointEarnedForRatingOverall")
    private int pointEarnedForRatingOverall;
    @JsonProperty("pointEarnedForRatingGoodFor")
    private int pointEarnedForRatingGoodFor;
    @JsonProperty("pointEarnedForSharing")
    private int pointEarnedForSharing;
    // The Java name differs from the wire name: JSON reads and writes this as dealTemplate, so
    // renaming the field alone does not change the key.
    @JsonProperty("dealTemplate")
    private String manualDealTemplate;
    @JsonProperty("discountProgram")
    private String discountProgram;
    @JsonProperty("couponCode")
    private String couponCode;
    // The key is the case-sensitive QRCode. The explicit annotations on the field, getter and
    // setter keep Jackson from deriving a lowercased name from getQRCode.
    @JsonProperty("QRCode")
    private String QRCode;
    @JsonProperty("receiptURL")
    private String receiptURL;
    @JsonProperty("receiptValidationStatus")
    private String receiptValidationStatus;
    @JsonProperty("couponStatus")
    private String couponStatus;
    @JsonProperty("producer")
    private Producer producer;
    @JsonProperty("fdbkShared")
    private Boolean fdbkShared;
    @JsonProperty("userDetails")
    private UserDetails userDetails;

    @JsonProperty("offerId")
    public String getOfferId() {
        return offerId;
    }

    @JsonProperty("offerId")
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @JsonProperty("offerStartTime")
    public String getOfferStartTime() {
        return offerStartTime;
    }

    @JsonProperty("offerStartTime")
    public void setOfferStartTime(String offerStartTime) {
        this.offerStartTime = offerStartTime;
    }

    @JsonProperty("offerEndTime")
    public String getOfferEndTime() {
        return offerEndTime;
    }

    @JsonProperty("offerEndTime")
    public void setOfferEndTime(String offerEndTime) {
        this.offerEndTime = offerEndTime;
    }

    @JsonProperty("partySize")
    public int getPartySize() {
        return partySize;
    }

    @JsonProperty("partySize")
    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    @JsonProperty("serviceStyle")
    public String getServiceStyle() {
        return serviceStyle;
    }

    @JsonProperty("serviceStyle")
    public void setServiceStyle(String serviceStyle) {
        this.serviceStyle = serviceStyle;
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
    public int getOfferPercentage() {
        return offerPercentage;
    }

    @JsonProperty("offerPercentage")
    public void setOfferPercentage(int offerPercentage) {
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

    @JsonProperty("pointEarnedForRatingOverall")
    public int getPointEarnedForRatingOverall() {
        return pointEarnedForRatingOverall;
    }

    @JsonProperty("pointEarnedForRatingOverall")
    public void setPointEarnedForRatingOverall(int pointEarnedForRatingOverall) {
        this.pointEarnedForRatingOverall = pointEarnedForRatingOverall;
    }

    @JsonProperty("pointEarnedForRatingGoodFor")
    public int getPointEarnedForRatingGoodFor() {
        return pointEarnedForRatingGoodFor;
    }

    @JsonProperty("pointEarnedForRatingGoodFor")
    public void setPointEarnedForRatingGoodFor(int pointEarnedForRatingGoodFor) {
        this.pointEarnedForRatingGoodFor = pointEarnedForRatingGoodFor;
    }

    @JsonProperty("pointEarnedForSharing")
    public int getPointEarnedForSharing() {
        return pointEarnedForSharing;
    }

    @JsonProperty("pointEarnedForSharing")
    public void setPointEarnedForSharing(int pointEarnedForSharing) {
        this.pointEarnedForSharing = pointEarnedForSharing;
    }

    // The annotation keeps this getter on the dealTemplate key, the same key the field uses.
    @JsonProperty("dealTemplate")
    public String getManualDealTemplate() {
        return manualDealTemplate;
    }

    @JsonProperty("dealTemplate")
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

    @JsonProperty("couponCode")
    public String getCouponCode() {
        return couponCode;
    }

    @JsonProperty("couponCode")
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    @JsonProperty("QRCode")
    public String getQRCode() {
        return QRCode;
    }

    // The parameter name qRCode has no effect on JSON; the setter still binds to the QRCode key.
    @JsonProperty("QRCode")
    public void setQRCode(String qRCode) {
        this.QRCode = qRCode;
    }

    @JsonProperty("receiptURL")
    public String getReceiptURL() {
        return receiptURL;
    }

    @JsonProperty("receiptURL")
    public void setReceiptURL(String receiptURL) {
        this.receiptURL = receiptURL;
    }

    @JsonProperty("receiptValidationStatus")
    public String getReceiptValidationStatus() {
        return receiptValidationStatus;
    }

    @JsonProperty("receiptValidationStatus")
    public void setReceiptValidationStatus(String receiptValidationStatus) {
        this.receiptValidationStatus = receiptValidationStatus;
    }

    @JsonProperty("couponStatus")
    public String getCouponStatus() {
        return couponStatus;
    }

    @JsonProperty("couponStatus")
    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    @JsonProperty("producer")
    public Producer getProducer() {
        return producer;
    }

    @JsonProperty("producer")
    public void setProducer(Producer producer) {
        this.producer = producer;
    }

    @JsonProperty("userDetails")
    public UserDetails getUserDetails() {
        return userDetails;
    }

    // Stores the caller's instance, so later changes made through other references show up in this
    // bean.
    @JsonProperty("userDetails")
    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    // Returns the live list, not a copy, so a caller's edits show up in this bean and in its next
    // serialization.
    @JsonProperty("termsAndConditions")
    public List<String> getTermsAndConditions() {
        return termsAndConditions;
    }

    // Stores the given list by reference. Null is accepted and makes the key vanish from output.
    @JsonProperty("termsAndConditions")
    public void setTermsAndConditions(List<String> termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

}
