/*
 * Coupon update holding a user id, a coupon code and a reason for non-redemption, written as JSON
 * in that order, with a getter and setter for each.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqUpdateCouponNotification.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "couponCode",
        "reasonForNonRedemption"
})
public class ReqUpdateCouponNotification {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("couponCode")
    private String couponCode;

    // This is a single free-text value, and nothing here limits it to the attributeValues returned
    // in ResNonRedemptionReason. Leaving it null omits the key, so only userId and couponCode are
    // written.
    @JsonProperty("reasonForNonRedemption")
    private String reasonForNonRedemption;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("couponCode")
    public String getCouponCode() {
        return couponCode;
    }

    @JsonProperty("couponCode")
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    @JsonProperty("reasonForNonRedemption")
    public String getReasonForNonRedemption() {
        return reasonForNonRedemption;
    }

    @JsonProperty("reasonForNonRedemption")
    public void setReasonForNonRedemption(String reasonForNonRedemption) {
        this.reasonForNonRedemption = reasonForNonRedemption;
    }
}
