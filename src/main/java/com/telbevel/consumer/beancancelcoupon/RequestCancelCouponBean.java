/*
 * Request body naming a user, an offer and a coupon code, written as userId, offerId and
 * couponCode in that order.
 */
package com.telbevel.consumer.beancancelcoupon;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestCancelCouponBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "offerId",
        "couponCode"
})
public class RequestCancelCouponBean {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("offerId")
    private String offerId;
    // All three are Strings, so any left unset is dropped from the JSON rather than sent as null;
    // the server sees a missing key, not an empty value.
    @JsonProperty("couponCode")
    private String couponCode;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("offerId")
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @JsonProperty("couponCode")
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
