/*
 * Stores a reserved coupon and its offer details as an ORMLite table row. It also implements
 * Serializable, so the whole object can go through Java serialization. Callers set and read fields
 * directly, and nothing is validated or derived.
 */
package com.telbevel.consumer.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable()
public class ReservedCoupanModel implements Serializable {
    /**
     * The unique constraint makes the database reject a second row with the same code, so
     * inserting a code that is already stored fails instead of adding a duplicate.
     */
    @DatabaseField(unique = true)
    private String coupanCode;
    @DatabaseField
    private String QrCodeUrl;
    @DatabaseField
    private String offerId;
    /**
     * SERIALIZABLE stores the whole list as one serialized column, so single entries can't be
     * queried and the list is rebuilt on each read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> termsandcondition;

    @DatabaseField
    private String serviceStyle;
    @DatabaseField
    private String userInstruction;
    @DatabaseField
    private String offerStartTime;
    @DatabaseField
    private String offerEndTime;

    public String getUserInstruction() {
        return userInstruction;
    }

    public void setUserInstruction(String userInstruction) {
        this.userInstruction = userInstruction;
    }

    public String getServiceStyle() {
        return serviceStyle;
    }

    public void setServiceStyle(String serviceStyle) {
        this.serviceStyle = serviceStyle;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getCoupanCode() {
        return coupanCode;
    }

    public void setCoupanCode(String coupanCode) {
        this.coupanCode = coupanCode;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        QrCodeUrl = qrCodeUrl;
    }

    public String getOfferStartTime() {
        return offerStartTime;
    }

    public void setOfferStartTime(String offerStartTime) {
        this.offerStartTime = offerStartTime;
    }

    public String getOfferEndTime() {
        return offerEndTime;
    }

    public void setOfferEndTime(String offerEndTime) {
        this.offerEndTime = offerEndTime;
    }

    /**
     * Returns the held list itself, so a caller's changes alter this model; it is null until set.
     */
    public ArrayList<String> getTermsandcondition() {
        return termsandcondition;
    }

    public void setTermsandcondition(ArrayList<String> termsandcondition) {
        this.termsandcondition = termsandcondition;
    }
}
