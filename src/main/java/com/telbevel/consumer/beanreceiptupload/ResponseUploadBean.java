/*
 * Reply to a receipt upload, holding a status code, a message, a receipt id and a nested
 * DocUploadPolicy. Jackson fills each field from the key of the same name and leaves any missing
 * one null.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResponseUploadBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "receiptID",
        "docUploadPolicy"
})
public class ResponseUploadBean {

    // Boxed, so an absent code reads as null. Unboxing it into an int without a check throws
    // NullPointerException.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // The key is receiptID with a capital ID, unlike the receiptId in the request beans. Jackson
    // matches names case-sensitively by default, so this spelling must stay as it is.
    @JsonProperty("receiptID")
    private String receiptID;

    // Read through DocUploadPolicy's own mapping, and null when the key is absent.
    @JsonProperty("docUploadPolicy")
    private DocUploadPolicy docUploadPolicy;

    @JsonProperty("statusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("receiptID")
    public String getReceiptID() {
        return receiptID;
    }

    @JsonProperty("receiptID")
    public void setReceiptID(String receiptID) {
        this.receiptID = receiptID;
    }

    @JsonProperty("docUploadPolicy")
    public DocUploadPolicy getDocUploadPolicy() {
        return docUploadPolicy;
    }

    @JsonProperty("docUploadPolicy")
    public void setDocUploadPolicy(DocUploadPolicy docUploadPolicy) {
        this.docUploadPolicy = docUploadPolicy;
    }
}
