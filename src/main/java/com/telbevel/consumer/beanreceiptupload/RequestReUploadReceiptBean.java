/*
 * Request body that pairs a user id with a receipt id, serialized as userId then receiptId, with
 * null values dropped.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestReUploadReceiptBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "receiptId"
})
public class RequestReUploadReceiptBean {

    @JsonProperty("userId")
    private String userId;

    // Only the id string is sent, not any receipt content. A null id leaves just the user key,
    // e.g. {"userId":"u1"}.
    @JsonProperty("receiptId")
    private String receiptId;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("receiptId")
    public String getReceiptId() {
        return receiptId;
    }

    @JsonProperty("receiptId")
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
}
