/*
 * Models one coupon offer as Jackson reads it from a response and as ORMLite stores it, with one
 * row per coupon under a generated integer id. Scalar values map one-to-one to columns, while the
 * two string lists and the producer and user objects are declared with ORMLite's SERIALIZABLE data
 * type instead of being spread over separate columns. Two members, _id and visible, are kept only
 * locally and are excluded from JSON. Every accessor simply reads or replaces its field, and none
 * of them validates, copies or converts a value, so formats such as the time strings are whatever
 * the JSON carried.
 */
package com.telbevel.consumer.beanofferResponse;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * NON_NULL omits only null strings and objects; primitive fields such as partySize and fdbkShared
 * are always written, and empty lists still appear as [].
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
        "lastStatusChangeTime",
        "pointEarnedOnRedemption",
        "dealTemplate",
        "discountProgram",
        "couponCode",
        "QRCode",
        "receiptURL",
        "receiptValidationStatus",
        "couponStatus",
        "fdbkShared",
        "producer",
        "userDetails",
        "termsAndConditions",
        "visible",
        "usageInstructions",
        "dscCat"
})

@DatabaseTable
@SuppressLint("ParcelCreator")
public class Coupon implements Parcelable {

    // ORMLite uses Java serialization to store the whole list in a single column. The initializer
    // provides a non-null empty list until a setter or the full constructor replaces it, and a
    // null passed there leaves the field null.
    @JsonProperty("dscCat")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> dscCat = new ArrayList<>();
    // Same storage and defaults as dscCat; items keep the order in which they arrive from JSON.
    @JsonProperty("termsAndConditions")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> termsAndConditions = new ArrayList<>();
    // ORMLite generates this on insert, so it stays 0 on coupons built from JSON until they are
    // created in the database; it is never read from or written to JSON.
    @JsonIgnore
    @DatabaseField(generatedId = true)
    int _id;
    @JsonProperty("offerId")
    @DatabaseField
    private String offerId;
    // Times are kept as raw strings in whatever format the JSON supplies; nothing here parses or
    // compares them.
    @JsonProperty("offerStartTime")
    @DatabaseField
    private String offerStartTime;
    @JsonProperty("offerEndTime")
    @DatabaseField
    private String offerEndTime;
    // This is a primitive, so a payload without partySize leaves it at 0 rather than null, and
    // that 0 is then serialized back.
    @JsonProperty("partySize")
    @DatabaseField
    private int partySize;
    @JsonProperty("serviceStyle")
    @DatabaseField
    private String serviceStyle;
    @JsonProperty("offerType")
    @DatabaseField
    private String offerType;
    @JsonProperty("offerPercentage")
    @DatabaseField
    private double offerPercentage;
    @JsonProperty("offerAmount")
    @DatabaseField
    private int offerAmount;
    @JsonProperty("pointEarnedOnRedemption")
    @DatabaseField
    private int pointEarnedOnRedemption;
    // The JSON key is "dealTemplate", while the field and its accessors use manualDealTemplate,
    // and the database column takes the field name, so searches by the JSON name must go through
    // the annotation.
    @JsonProperty("dealTemplate")
    @DatabaseField
    private String manualDealTemplate;
    @JsonProperty("discountProgram")
    @DatabaseField
    private String discountProgram;
    @JsonProperty("couponCode")
    @DatabaseField
    private String couponCode;
    // The explicit name keeps the JSON key as "QRCode" exactly, instead of the lower-case name
    // Jackson would derive from getQRCode.
    @JsonProperty("QRCode")
    @DatabaseField
    private String QRCode;
    @JsonProperty("receiptURL")
    @DatabaseField
    private String receiptURL;
    @JsonProperty("receiptValidationStatus")
    @DatabaseField
    private String receiptValidationStatus;
    @JsonProperty("couponStatus")
    @DatabaseField
    private String couponStatus;
    // Primitive boolean, so a missing key reads as false.
    @JsonProperty("fdbkShared")
    @DatabaseField
    private boolean fdbkShared;
    // Nested object under the JSON key "producer"; its getter and setter carry the same key, so
    // Jackson reads and writes it as one whole object.
    @JsonProperty("producer")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @ForeignCollectionField(eager = false)
    private CouponProducer producer;
    // Like producer, filled as one nested object from "userDetails", and omitted from output when
    // null under NON_NULL.
    @JsonProperty("userDetails")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @ForeignCollectionField(eager = false)
    private UserDetails userDetails;
    // Local flag only: @JsonIgnore on the field hides the whole property, including the
    // unannotated isVisible and setVisible, so it is persisted but never exchanged as JSON.
    @JsonIgnore
    @DatabaseField
    private boolean visible;
    @JsonProperty("lastStatusChangeTime")
    @DatabaseField
    private String lastStatusChangeTime;
    @JsonProperty("usageInstructions")
    @DatabaseField
    private String usageInstructions;
    // This is the one JSON property missing from the class's property-order list, so Jackson
    // writes it after all the listed ones.
    @JsonProperty("activeStatus")
    @DatabaseField
    private String activeStatus;

    // ORMLite needs this when it maps query results, and Jackson needs it before it applies the
    // annotated setters; it leaves both lists empty and every other field at its default.
    public Coupon(){

    }

    // Assigns every field directly, including _id and visible; the list arguments are stored by
    // reference, so later changes to the caller's lists show up in this coupon, and a null
    // argument replaces the empty default.
    public Coupon(int _id, String offerId, String offerStartTime, String offerEndTime, int partySize, String serviceStyle,
                  String offerType, double offerPercentage, int offerAmount, int pointEarnedOnRedemption, String manualDealTemplate,
                  String discountProgram, ArrayList<String> dscCat, String couponCode, String QRCode,
                  String receiptURL, String receiptValidationStatus, String couponStatus, boolean fdbkShared,
                  CouponProducer producer, UserDetails userDetails, ArrayList<String> termsAndConditions, boolean visible, String lastStatusChangeTime, String usageInstructions,String activeStatus) {
        this._id = _id;
        this.offerId = offerId;
        this.offerStartTime = offerStartTime;
        this.offerEndTime = offerEndTime;
        this.partySize = partySize;
        this.serviceStyle = serviceStyle;
        this.offerType = offerType;
        this.offerPercentage = offerPercentage;
        this.offerAmount = offerAmount;
        this.pointEarnedOnRedemption = pointEarnedOnRedemption;
        this.manualDealTemplate = manualDealTemplate;
        this.discountProgram = discountProgram;
        this.dscCat = dscCat;
        this.couponCode = couponCode;
        this.QRCode = QRCode;
        this.receiptURL = receiptURL;
        this.receiptValidationStatus = receiptValidationStatus;
        this.couponStatus = couponStatus;
        this.fdbkShared = fdbkShared;
        this.producer = producer;
        this.userDetails = userDetails;
        this.termsAndConditions = termsAndConditions;
        this.visible = visible;
        this.lastStatusChangeTime = lastStatusChangeTime;
        this.usageInstructions = usageInstructions;
        this.activeStatus = activeStatus;
    }

    // Returns the stored list itself, not a copy, so callers that add or remove items change this
    // coupon.
    @JsonProperty("dscCat")
    public ArrayList<String> getDiscountCategory() {
        return dscCat;
    }

    // The Java name differs from the "dscCat" key it binds to; during deserialization Jackson
    // calls it with a newly built list, which replaces the initial empty one.
    @JsonProperty("dscCat")
    public void setDiscountCategory(ArrayList<String> dscCat) {
        this.dscCat = dscCat;
    }

    @JsonProperty("usageInstructions")
    public String getUsageInstructions() {
        return usageInstructions;
    }

    @JsonProperty("usageInstructions")
    public void setUsageInstructions(String usageInstructions) {
        this.usageInstructions = usageInstructions;
    }

    @JsonProperty("activeStatus")
    public String getActiveStatus() {
        return activeStatus;
    }

    @JsonProperty("activeStatus")
    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    @JsonProperty("lastStatusChangeTime")
    public String getLastStatusChangeTime() {
        return lastStatusChangeTime;
    }

    @JsonProperty("lastStatusChangeTime")
    public void setLastStatusChangeTime(String lastStatusChangeTime) {
        this.lastStatusChangeTime = lastStatusChangeTime;
    }

    @JsonProperty("fdbkShared")
    public boolean isFdbkShared() {
        return fdbkShared;
    }

    @JsonProperty("fdbkShared")
    public void setFdbkShared(boolean fdbkShared) {
        this.fdbkShared = fdbkShared;
    }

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

    // The getter and setter keep the manualDealTemplate name but bind to "dealTemplate", matching
    // the field.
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

    @JsonProperty("QRCode")
    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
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

    // Returns the held object itself, so edits made through it change this coupon's producer.
    @JsonProperty("producer")
    public CouponProducer getProducer() {
        return producer;
    }

    @JsonProperty("producer")
    public void setProducer(CouponProducer producer) {
        this.producer = producer;
    }

    @JsonProperty("userDetails")
    public UserDetails getUserDetails() {
        return userDetails;
    }

    @JsonProperty("userDetails")
    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    // Live list, as with getDiscountCategory; it is null only if a setter or the full constructor
    // supplied null.
    @JsonProperty("termsAndConditions")
    public ArrayList<String> getTermsAndConditions() {
        return termsAndConditions;
    }

    @JsonProperty("termsAndConditions")
    public void setTermsAndConditions(ArrayList<String> termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    // Set by app code; a coupon freshly deserialized by Jackson always reads false here until it
    // is changed.
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // 0 on an unsaved coupon; ORMLite writes the generated key here after a create.
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    // Returns 0, so no file descriptors are flagged in the parcel contents.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
