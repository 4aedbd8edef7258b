/*
 * Request body that names a user, one of their receipts and a reason. Jackson writes the keys in
 * the order userId, receiptId, reason and leaves out any key whose value is null.
 */
package com.telbevel.consumer.beanreceiptupload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqDeleteReceipt.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "receiptId",
        "reason"
})
public class ReqDeleteReceipt {

    // The key name appears on the field, the getter and the setter, so renaming the key means
    // changing all three annotations together.
    @JsonProperty("userId")
    private String userId;

    @JsonProperty("receiptId")
    private String receiptId;

    // A null reason drops the key from the JSON entirely rather than sending "reason": null.
    @JsonProperty("reason")
    private String reason;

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

    @JsonProperty("reason")
    public String getReason() {
        return reason;
    }

    @JsonProperty("reason")
    public void setReason(String reason) {
        this.reason = reason;
    }
}
