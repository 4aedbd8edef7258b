/*
 * Reads the result of a bill upload from JSON: a status code, a receipt id, brand names and a list
 * of ResBillPolicy entries. Jackson sets the annotated private fields because there are no
 * setters. Any absent list or id stays null. The class is Serializable, so ResBillPolicy must be
 * serializable as well.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class ResponseUploadBill.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "receiptId",
        "brandNames",
        "docUploadPolicy"
})
public class ResponseUploadBill implements Serializable {

    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("receiptId")
    private String receiptId;
    // The JSON key brandNames maps to the field brandNameList, as in CashbackReceiptListDto.
    @JsonProperty("brandNames")
    private ArrayList<String> brandNameList;
    @JsonProperty("docUploadPolicy")
    private List<ResBillPolicy> docUploadPolicy;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("receiptId")
    public String getReceiptId() {
        return receiptId;
    }

    @JsonProperty("brandNames")
    public ArrayList<String> getBrandNameList() {
        return brandNameList;
    }

    @JsonProperty("docUploadPolicy")
    public List<ResBillPolicy> getDocUploadPolicy() {
        return docUploadPolicy;
    }
}
