/*
 * Holds one bill receipt both as an ORMLite row in the UploadedReceiptModel table and as the JSON
 * body Jackson writes for an upload. Each field carries two mappings: @DatabaseField decides what
 * is stored locally, and @JsonProperty or @JsonIgnore decides what goes over the wire. As a
 * result, id, receiptId, status, the upload flags and the cashback data stay in the database only,
 * while deviceId and TZ travel in JSON but have no column. Image and cashback records live in
 * their own tables and are reached through lazy foreign collections.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Receipt model
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "receiptName",
        "dateOfPurchase",
        "amountSpent",
        "signalStrength",
        "networkType",
        "brandList",
        "receiptImageDto",
        "deviceId",
        "TZ"
})

@DatabaseTable(tableName="UploadedReceiptModel")

public class ReqUploadBilReceipt implements Serializable {

    @JsonProperty("userId")
    @DatabaseField
    private String userId;
    @JsonProperty("receiptName")
    @DatabaseField
    private String receiptName;
    @JsonIgnore
    @DatabaseField
    private String receiptId;
    // Stored as a date-string column and left out of JSON. The JSON key dateOfPurchase is declared
    // on dateOfPurchaseJson instead, and nothing in this class derives either value from the
    // other.
    @JsonIgnore
    @DatabaseField(canBeNull = true, dataType = DataType.DATE_STRING)
    private Date dateOfPurchase;
    @JsonProperty("amountSpent")
    @DatabaseField
    private Float amountSpent;
    @JsonProperty("signalStrength")
    @DatabaseField
    private Integer signalStrength;
    @JsonProperty("networkType")
    @DatabaseField
    private String networkType;
    // SERIALIZABLE stores the whole list as one serialized value in a single column, which is why
    // the field is typed as the Serializable ArrayList rather than List.
    @JsonProperty("brandList")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> brandList = new ArrayList<>();
    // Sent under the JSON key brandNames, not brandNameList, and stored the same way as brandList.
    @JsonProperty("brandNames")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> brandNameList = new ArrayList<>();
    // Lazy: ORMLite fills this from the ImageDto table when it is iterated, not when the receipt
    // row is loaded.
    @ForeignCollectionField(eager = false)
    @JsonProperty("receiptImageDto")
    private Collection<ImageDto> receiptImageDto = new ArrayList<>();

    // Also a lazy collection, read from the CashbackDetail table and kept out of JSON.
    @ForeignCollectionField(eager = false)
    @JsonIgnore //cashback rewards
    private Collection<CashbackDetail> cashbackDetailArrayList = new ArrayList<>();

    @JsonIgnore
    @DatabaseField
    private Float cashbackAmount;

    // The database generates this primary key on insert, and it is never sent in JSON.
    @JsonIgnore
    @DatabaseField(generatedId = true, unique = true)
    private int id = 1;

    @JsonIgnore
    @DatabaseField
    private Boolean onUploadProcess;

    @JsonIgnore
    @DatabaseField
    private Boolean editReceipt = false;


    @JsonIgnore
    @DatabaseField
    private String uploadedDate;

    @JsonIgnore
    @DatabaseField
    private String status;
    @JsonProperty("dateOfPurchase")
    @DatabaseField
    private String dateOfPurchaseJson;
    // Travels only in JSON; neither deviceId nor TZ has a @DatabaseField, so a receipt read back
    // from the table has both null.
    @JsonProperty("deviceId")
    private String deviceId;
    @JsonProperty("TZ")
    private String TZ;

    public ReqUploadBilReceipt() {
    }

    // Copies the source field by field, including its database id. dateOfPurchaseJson,
    // brandNameList, the two cashback fields, deviceId and TZ are not copied, so they keep their
    // initial values: null or an empty list.
    public ReqUploadBilReceipt(ReqUploadBilReceipt requploadBill1) {
        this.id = requploadBill1.getId();
        this.userId = requploadBill1.getUserId();
        this.receiptName = requploadBill1.getReceiptName();
        this.receiptId = requploadBill1.getReceiptId();
        this.dateOfPurchase = requploadBill1.getDateOfPurchase();
        this.amountSpent = requploadBill1.getAmountSpent();
        this.signalStrength = requploadBill1.getSignalStrength();
        this.networkType = requploadBill1.getNetworkType();
        // The copy shares the source's brand list object, so edits through either receipt show in
        // both; a null source list becomes a new empty list instead.
        if (requploadBill1.getBrandList() != null) {
            this.brandList = (ArrayList<String>) requploadBill1.getBrandList();
        } else {
            this.brandList = new ArrayList<String>();
        }
        // The getter builds a new list, so the copy holds plain ImageDto objects detached from the
        // source's foreign collection.
        this.receiptImageDto = requploadBill1.getReceiptImageDto();
        this.onUploadProcess = requploadBill1.getOnUploadProcess();
        this.editReceipt = requploadBill1.getEditReceipt();
        this.uploadedDate = requploadBill1.getUploadedDate();
        this.status = requploadBill1.getStatus();
    }

    @JsonIgnore
    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    @JsonIgnore
    public String getReceiptId() {
        return receiptId;
    }

    public Date getDateOfPurchase() {
        return dateOfPurchase;
    }

    public void setDateOfPurchase(Date dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public Float getAmountSpent() {
        return amountSpent;
    }

    public void setAmountSpent(Float amountSpent) {
        this.amountSpent = amountSpent;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    // Unlike the image and cashback getters, this returns the live list, so changes made through
    // it change this receipt.
    public List<String> getBrandList() {
        return brandList;
    }

    public void setBrandList(ArrayList<String> brandList) {
        this.brandList = brandList;
    }

    // Builds a fresh list from the collection, so callers can index and modify it without touching
    // the stored collection; for the lazy collection, this copy is the point where the images are
    // read from the database.
    public List<ImageDto> getReceiptImageDto() {
        return new ArrayList<>(receiptImageDto);
    }

    public void setReceiptImageDto(Collection<ImageDto> receiptImageDto) {
        this.receiptImageDto = receiptImageDto;
    }

    @JsonIgnore
    public Boolean getOnUploadProcess() {
        return onUploadProcess;
    }

    @JsonIgnore
    public void setOnUploadProcess(Boolean onUploadProcess) {
        this.onUploadProcess = onUploadProcess;
    }

    public Boolean getEditReceipt() {
        return editReceipt;
    }

    public void setEditReceipt(Boolean editReceipt) {
        this.editReceipt = editReceipt;
    }

    @JsonIgnore
    public String getUploadedDate() {
        return uploadedDate;
    }

    @JsonIgnore
    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    @JsonIgnore
    public String getStatus() {
        return status;
    }

    @JsonIgnore
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonIgnore
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    @JsonIgnore
    public void setId(int id) {
        this.id = id;
    }

    // Copied like the images, so adding to the result does not change the stored cashback
    // collection.
    public List<CashbackDetail> getCashbackDetailArrayList() {
        return new ArrayList<>(cashbackDetailArrayList);
    }

    public void setCashbackDetailArrayList(Collection<CashbackDetail> cashbackDetailArrayList) {
        this.cashbackDetailArrayList = cashbackDetailArrayList;
    }

    public Float getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(Float cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public String getDateOfPurchaseJson() {
        return dateOfPurchaseJson;
    }

    public void setDateOfPurchaseJson(String dateOfPurchaseJson) {
        this.dateOfPurchaseJson = dateOfPurchaseJson;
    }

    public ArrayList<String> getBrandNameList() {
        return brandNameList;
    }

    public void setBrandNameList(ArrayList<String> brandNameList) {
        this.brandNameList = brandNameList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    // Keeps the key exactly TZ; without the annotation, Jackson would derive the name tz from
    // getTZ.
    @JsonProperty("TZ")
    public String getTZ() {
        return TZ;
    }

    @JsonProperty("TZ")
    public void setTZ(String TZ) {
        this.TZ = TZ;
    }
}
