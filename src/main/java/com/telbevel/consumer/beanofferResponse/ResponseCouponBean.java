/*
 * Reads the coupon list reply: a status, a message, a list of Coupon objects and a sync time
 * string. Its lastSyncTime key is the same one RequestCouponBean sends, so a value can be copied
 * from one to the other, though nothing here does so.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResponseCouponBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "coupons",
        "lastSyncTime"
})
public class ResponseCouponBean {

    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Null when the key is missing, and an empty list when the reply sends []. The getter hands
    // out this same list, so changes made through it change this object.
    @JsonProperty("coupons")
    private List<Coupon> coupons;

    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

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

    @JsonProperty("coupons")
    public List<Coupon> getCoupons() {
        return coupons;
    }

    @JsonProperty("coupons")
    public void setCoupons(List<Coupon> coupons) {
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
