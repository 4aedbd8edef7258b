/*
 * Models one meal receipt both as JSON exchanged through Jackson and as a row of the ORMLite table
 * MealReceipt. The JSON properties carry offer, receipt and producer details. The @JsonIgnore
 * fields hold local state such as the image path, a request counter and upload flags; they are
 * stored as columns but never read or written as JSON. The producer is stored as a foreign key in
 * the producerList column and reloaded from ProducerTable when the receipt is read, and that link
 * is what fills Producer's receipt collection. Rows are identified by a generated integer id,
 * separate from the receiptId carried in JSON.
 */
package com.telbevel.consumer.beanuploadhistory;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "offerId",
    "offerStartTime",
    "offerEndTime",
    "partySize",
    "serviceStyle",
    "offerType",
    "couponCode",
    "receiptURL",
    "receiptValidationStatus",
    "producer",
    "points",
    "receiptId",
    "uploadTime",
    "ocrStatus",
    "fellowDinersTagged"
})
@DatabaseTable(tableName = "MealReceipt")
public class Receipt implements Serializable {

    // Row key that the database generates on insert; the 1 set here is what an unsaved object
    // reports, so every receipt parsed from JSON starts with the same id.
    @JsonIgnore
    @DatabaseField(generatedId = true, unique = true)
    private int id = 1;
    @JsonProperty("offerId")
    @DatabaseField
    private String offerId;
    @JsonProperty("offerStartTime")
    @DatabaseField
    private String offerStartTime;
    @JsonProperty("offerEndTime")
    @DatabaseField
    private String offerEndTime;
    @JsonProperty("partySize")
    @DatabaseField
    private int partySize;
    @JsonProperty("serviceStyle")
    @DatabaseField
    private String serviceStyle;
    @JsonProperty("offerType")
    @DatabaseField
    private String offerType;
    @JsonProperty("couponCode")
    @DatabaseField
    private String couponCode;
    @JsonProperty("receiptURL")
    @DatabaseField
    private String receiptURL;
    @JsonProperty("receiptValidationStatus")
    @DatabaseField
    private String receiptValidationStatus;
    // Only the producer's id is written into producerList, and the nested Producer is not saved
    // with the receipt because foreignAutoCreate is not set. foreignAutoRefresh loads the full
    // producer on read, and canBeNull lets a receipt be stored without one.
    @JsonProperty("producer")
    @DatabaseField(foreign = true, canBeNull = true, foreignAutoRefresh = true, columnName = "producerList")
    private Producer producer;
    // Boxed, so a missing value stays null and NON_NULL omits it, whereas the int partySize is
    // written as 0.
    @JsonProperty("points")
    @DatabaseField
    private Integer points;
    @JsonProperty("receiptId")
    @DatabaseField
    private String receiptId;
    @JsonProperty("uploadTime")
    @DatabaseField
    private String uploadTime;

    // DATE_STRING stores the Date as a formatted text column; it exists only locally, beside the
    // uploadTime string that goes over JSON.
    @JsonIgnore
    @DatabaseField(canBeNull = true, dataType = DataType.DATE_STRING)
    private Date receiptUploadTime;

    // Null until set, so ocrStatus is left out of written JSON.
    @JsonProperty("ocrStatus")
    @DatabaseField
    private String ocrStatus = null;

    // Local counter starting at 0; nothing in this class changes it except its setter.
    @JsonIgnore
    @DatabaseField
    private int totalRequestFire = 0;

    @JsonIgnore
    @DatabaseField
    private String imageLocalPath = null;
    // These flags are boxed Booleans, so a null read from a row would throw if unboxed into a
    // boolean.
    @JsonIgnore
    @DatabaseField
    private Boolean onUploading = false;
    // Starts true, so a new receipt reports a successful upload until something sets it false.
    @JsonIgnore
    @DatabaseField
    private Boolean isSuccessfullyUpload = true;

    @JsonIgnore
    @DatabaseField
    private Boolean permanentFailed = false;
    // Local copy kept apart from producer, so it can differ from getProducer().getProducerName().
    @JsonIgnore
    @DatabaseField
    private String producerName;

    // Primitive, so false is written when untagged, and an absent key also reads as false.
    @JsonProperty("fellowDinersTagged")
    @DatabaseField
    private boolean fellowDinersTagged;

    // @JsonIgnore is repeated on the accessors so that Jackson never binds them.
    @JsonIgnore
    public int getTotalRequestFire() {
        return totalRequestFire;
    }

    @JsonIgnore
    public void setTotalRequestFire(int totalRequestFire) {
        this.totalRequestFire = totalRequestFire;
    }

    @JsonIgnore
    public String getImageLocalPath() {
        return imageLocalPath;
    }

    @JsonIgnore
    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    @JsonIgnore
    public Boolean getOnUploading() {
        return onUploading;
    }

    @JsonIgnore
    public void setOnUploading(Boolean onUploading) {
        this.onUploading = onUploading;
    }

    // Returns the boxed flag and may be null if a null was stored.
    @JsonIgnore
    public Boolean getSuccessfullyUpload() {
        return isSuccessfullyUpload;
    }

    @JsonIgnore
    public void setSuccessfullyUpload(Boolean successfullyUpload) {
        isSuccessfullyUpload = successfullyUpload;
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

    @JsonProperty("couponCode")
    public String getCouponCode() {
        return couponCode;
    }

    @JsonProperty("couponCode")
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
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

    // Holds the same object that ORMLite refreshes from the producerList column, so it is null for
    // a receipt saved without a producer.
    @JsonProperty("producer")
    public Producer getProducer() {
        return producer;
    }

    @JsonProperty("producer")
    public void setProducer(Producer producer) {
        this.producer = producer;
    }

    @JsonProperty("points")
    public Integer getPoints() {
        return points;
    }

    @JsonProperty("points")
    public void setPoints(Integer points) {
        this.points = points;
    }

    @JsonProperty("receiptId")
    public String getReceiptId() {
        return receiptId;
    }

    @JsonProperty("receiptId")
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    // Unannotated, but the field's @JsonIgnore still keeps id out of JSON.
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // Bound to the field of the same name, so the field's @JsonIgnore applies here too.
    public Date getReceiptUploadTime() {
        return receiptUploadTime;
    }

    public void setReceiptUploadTime(Date receiptUploadTime) {
        this.receiptUploadTime = receiptUploadTime;
    }

    // Unannotated, but linked to the uploadTime JSON key through the annotated field.
    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    @JsonIgnore
    public Boolean getPermanentFailed() {
        return permanentFailed;
    }

    @JsonIgnore
    public void setPermanentFailed(Boolean permanentFailed) {
        this.permanentFailed = permanentFailed;
    }

    @JsonProperty("ocrStatus")
    public String getOcrStatus() {
        return ocrStatus;
    }

    @JsonProperty("ocrStatus")
    public void setOcrStatus(String ocrStatus) {
        this.ocrStatus = ocrStatus;
    }

    // Not exposed as JSON, since the field is ignored and this accessor carries the same property
    // name.
    public String getProducerName() {
        return producerName;
    }

    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    // Serialized under fellowDinersTagged through the field's annotation.
    public boolean isFellowDinersTagged() {
        return fellowDinersTagged;
    }

    public void setFellowDinersTagged(boolean fellowDinersTagged) {
        this.fellowDinersTagged = fellowDinersTagged;
    }
}
