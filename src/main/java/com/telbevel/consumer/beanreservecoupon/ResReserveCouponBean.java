/*
 * Describes one reserved coupon in two forms at once. Jackson reads and writes it as JSON through
 * the @JsonProperty names, and ORMLite stores it as a row with one column per @DatabaseField.
 * Plain values map to single columns, while the producer, the user details and both string lists
 * are written as Java-serialized blobs. _id and visible are excluded from JSON and exist only in
 * the local table. The accessors are plain pass-throughs with no validation, and the list getters
 * hand out the stored list itself.
 */
package com.telbevel.consumer.beanreservecoupon;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.telbevel.consumer.beanofferResponse.CouponProducer;
import com.telbevel.consumer.beanreservecoupan.UserDetails;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Listed keys are written in this order, and Jackson places unlisted ones, such as activeStatus,
 * after them. Null fields are skipped, but the primitive fields are never null, so they are always
 * written, as 0 or false when unset. With no name given, ORMLite derives the table name from the
 * class name.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"offerId", "offerStartTime", "offerEndTime", "partySize", "serviceStyle", "offerType", "offerPercentage", "offerAmount", "lastStatusChangeTime", "pointEarnedOnRedemption", "dealTemplate", "discountProgram", "couponCode", "QRCode", "receiptURL", "receiptValidationStatus", "couponStatus", "fdbkShared", "producer", "userDetails", "termsAndConditions", "visible", "usageInstructions", "dscCat"})
@DatabaseTable()
@SuppressLint("ParcelCreator")
public class ResReserveCouponBean implements Serializable {


    // ORMLite generates this row key when the object is first created in the table, and it stays 0
    // until then. It is hidden from JSON, so a bean freshly parsed from a response has no row
    // identity until it is saved or set_id is called.
    @JsonIgnore
    @DatabaseField(generatedId = true)
    int _id;

    @JsonProperty("usageInstructions")
    @DatabaseField
    private String usageInstructions;

    @JsonProperty("activeStatus")
    @DatabaseField
    private String activeStatus;

    @JsonProperty("lastStatusChangeTime")
    @DatabaseField
    private String lastStatusChangeTime;

    // Defaults to false when the key is absent, and it is read through isFdbkShared.
    @JsonProperty("fdbkShared")
    @DatabaseField
    private boolean fdbkShared;

    @JsonProperty("offerId")
    @DatabaseField
    private String offerId;

    @JsonProperty("offerStartTime")
    @DatabaseField
    private String offerStartTime;

    @JsonProperty("offerEndTime")
    @DatabaseField
    private String offerEndTime;

    // partySize, offerAmount and pointEarnedOnRedemption are int and offerPercentage is double. A
    // missing key therefore leaves 0 or 0.0, which cannot be told apart from a real zero.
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

    // The JSON key dealTemplate fills manualDealTemplate, so the value must be searched for under
    // different names in JSON and in Java.
    @JsonProperty("dealTemplate")
    @DatabaseField
    private String manualDealTemplate;

    @JsonProperty("discountProgram")
    @DatabaseField
    private String discountProgram;

    @JsonProperty("couponCode")
    @DatabaseField
    private String couponCode;

    // The explicit key keeps the capitalised wire name QRCode. Without it, Jackson's default
    // naming from getQRCode would produce a lower-cased key, and the incoming value would not
    // bind.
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

    // The SERIALIZABLE data type stores the whole CouponProducer as Java-serialized bytes in a
    // column of this row. A change to that class's serialized form can make rows stored earlier
    // unreadable.
    @JsonProperty("producer")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @ForeignCollectionField(eager = false)
    private CouponProducer producer;

    // Stored the same way as producer. Each row keeps its own serialized UserDetails, which comes
    // back as a new object whenever the row is loaded.
    @JsonProperty("userDetails")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @ForeignCollectionField(eager = false)
    private UserDetails userDetails;

    // Starts as an empty list, so a response without this key leaves it empty instead of null, and
    // NON_NULL still writes it back as []. An explicit JSON null, or setTermsAndConditions(null),
    // replaces it with null. The list is stored as one blob, so the whole list is read and written
    // together.
    @JsonProperty("termsAndConditions")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> termsAndConditions = new ArrayList<>();

    // @JsonIgnore on the field also hides the unannotated isVisible/setVisible pair from Jackson.
    // The value is never sent or received, so it is false in every parsed bean, and only the
    // database column and setVisible carry it.
    @JsonIgnore
    @DatabaseField
    private boolean visible;

    // The JSON key dscCat is reached in Java through getDiscountCategory and setDiscountCategory.
    // Like termsAndConditions, it defaults to an empty list and is stored as one serialized blob.
    @JsonProperty("dscCat")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> dscCat = new ArrayList<>();

    @JsonProperty("dscCat")
    public ArrayList<String> getDiscountCategory() {
        return dscCat;
    }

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
    public void setQRCode(String qrCode) {
        this.QRCode = qrCode;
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

    @JsonProperty("termsAndConditions")
    public ArrayList<String> getTermsAndConditions() {
        return termsAndConditions;
    }

    @JsonProperty("termsAndConditions")
    public void setTermsAndConditions(ArrayList<String> termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // Jackson still maps get_id and set_id to the _id property, so the field's @JsonIgnore hides
    // them as well.
    public int get_id() {
        return _id;
    }

    public void set_id(int id) {
        this._id = id;
    }

}
