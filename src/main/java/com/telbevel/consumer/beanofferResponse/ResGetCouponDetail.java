/*
 * Reads the reply to a single coupon detail request: a status, a message and a nested
 * CouponDetails object that Jackson builds from the "couponDetails" key.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResGetCouponDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "couponDetails"
})
public class ResGetCouponDetail {

    // Null when the key is absent, and unboxing it then throws NullPointerException.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Stays null when the reply lacks the couponDetails key or sends null for it, so it has to be
    // checked before use.
    @JsonProperty("couponDetails")
    private CouponDetails couponDetails;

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

    @JsonProperty("couponDetails")
    public CouponDetails getCouponDetails() {
        return couponDetails;
    }

    @JsonProperty("couponDetails")
    public void setCouponDetails(CouponDetails couponDetails) {
        this.couponDetails = couponDetails;
    }
}
