/*
 * One uploaded receipt as read from JSON: its id, name, upload date and status as strings, the
 * bill and cashback amounts, brand names, image entries and cashback details. There are getters
 * only, so Jackson fills the annotated private fields. The class is Serializable, so every object
 * held in its lists must be serializable too, or Java serialization fails with
 * NotSerializableException.
 */
package com.telbevel.consumer.beanhistoryuploadreceipt;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.beanhorecabrand.CashbackDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class CashbackReceiptListDto.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "receiptId",
        "receiptName",
        "uploadedDate",
        "status",
        "billAmount",
        "cashbackAmount",
        "brandNames",
        "imgUrls",
        "cashbackDetails"
})
public class CashbackReceiptListDto implements Serializable {

    @JsonProperty("receiptId")
    private String receiptId;
    @JsonProperty("receiptName")
    private String receiptName;
    @JsonProperty("uploadedDate")
    private String uploadedDate;
    @JsonProperty("status")
    private String status;
    // Boxed Float, so an absent amount stays null and is left out when written, rather than
    // becoming 0.0.
    @JsonProperty("billAmount")
    private Float billAmount;
    @JsonProperty("cashbackAmount")
    private Float cashbackAmount;
    // The JSON key is brandNames, while the field and getter use brandNameList; the annotation
    // maps one to the other. Because the field is declared as ArrayList, Jackson builds an
    // ArrayList here.
    @JsonProperty("brandNames")
    private ArrayList<String> brandNameList;
    // Both lists start empty, so a response without imgUrls or cashbackDetails yields an empty
    // list instead of null. An explicit JSON null still replaces the list with null, and an empty
    // list is written as [] because NON_NULL does not drop it.
    @JsonProperty("imgUrls")
    private List<ImageS3Dto> imgUrls = new ArrayList<>();
    @JsonProperty("cashbackDetails")
    private List<CashbackDetail> cashbackDetails = new ArrayList<>();

    @JsonProperty("receiptId")
    public String getReceiptId() {
        return receiptId;
    }

    @JsonProperty("receiptName")
    public String getReceiptName() {
        return receiptName;
    }

    @JsonProperty("uploadedDate")
    public String getUploadedDate() {
        return uploadedDate;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("billAmount")
    public Float getBillAmount() {
        return billAmount;
    }

    @JsonProperty("cashbackAmount")
    public Float getCashbackAmount() {
        return cashbackAmount;
    }

    @JsonProperty("brandNames")
    public ArrayList<String> getBrandNameList() {
        return brandNameList;
    }

    @JsonProperty("imgUrls")
    public List<ImageS3Dto> getImgUrls() {
        return imgUrls;
    }

    @JsonProperty("cashbackDetails")
    public List<CashbackDetail> getCashbackDetails() {
        return cashbackDetails;
    }
}
