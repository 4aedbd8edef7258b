/*
 * Holds the reply to a coupon reservation: a numeric status code and message, the reserved coupon
 * nested under the key reservedOffer, a sync time string, and two strings for a conflicting
 * coupon's code and id. Jackson fills it and writes it through the annotated accessors, and
 * nothing here interprets the status code.
 */
package com.telbevel.consumer.beanreservecoupon;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * statusCode is a primitive, so it is always serialized and reads as 0 when the key is missing.
 * The string and nested fields are dropped from output when null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"statusCode", "message", "reservedOffer", "lastSyncTime", "conflictingCouponCode", "conflictingCouponId"})
public class ReserveCouponBean implements Serializable {

    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("message")
    private String message;
    // Despite its plural name, coupons holds a single ResReserveCouponBean, which Jackson parses
    // with that class's own mapping. It is null when the response has no reservedOffer key.
    @JsonProperty("reservedOffer")
    private ResReserveCouponBean coupons;
    @JsonProperty("conflictingCouponCode")
    private String conflictingCouponCode;
    @JsonProperty("conflictingCouponId")
    private String conflictingCouponId;
    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

    @JsonProperty("conflictingCouponCode")
    public String getConflictingCouponCode() {
        return conflictingCouponCode;
    }

    @JsonProperty("conflictingCouponCode")
    public void setConflictingCouponCode(String conflictingCouponCode) {
        this.conflictingCouponCode = conflictingCouponCode;
    }

    @JsonProperty("conflictingCouponId")
    public String getConflictingCouponId() {
        return conflictingCouponId;
    }

    @JsonProperty("conflictingCouponId")
    public void setConflictingCouponId(String conflictingCouponId) {
        this.conflictingCouponId = conflictingCouponId;
    }

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(int statusCode) {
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

    @JsonProperty("reservedOffer")
    public ResReserveCouponBean getCoupons() {
        return coupons;
    }

    @JsonProperty("reservedOffer")
    public void setCoupons(ResReserveCouponBean coupons) {
        this.coupons = coupons;
    }

    @JsonProperty("lastSyncTime")
    public String getLastSyncTime() {
        return lastSyncTime;
    }

    @JsonProperty("lastSyncTime")
    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
