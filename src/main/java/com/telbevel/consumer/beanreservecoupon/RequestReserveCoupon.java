/*
 * Holds the five string fields of a coupon reservation request and maps each one to a JSON key of
 * the same name through Jackson annotations on both the field and its accessors. Any field left
 * null is dropped from the serialized output, and the rest are written in the fixed order userId,
 * offerId, searchHistoryId, serviceStyle, deliveryAddressId.
 */
package com.telbevel.consumer.beanreservecoupon;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * Every field is a String, so a request with only userId and offerId set serializes to just those
 * two keys. Nothing here checks that a field is present or non-empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"userId", "offerId", "searchHistoryId", "serviceStyle", "deliveryAddressId"})
public class RequestReserveCoupon implements Serializable {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("offerId")
    private String offerId;
    @JsonProperty("searchHistoryId")
    private String searchHistoryId;
    @JsonProperty("serviceStyle")
    private String serviceStyle;
    @JsonProperty("deliveryAddressId")
    private String deliveryAddressId;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("offerId")
    public String getOfferId() {
        return offerId;
    }

    @JsonProperty("offerId")
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @JsonProperty("searchHistoryId")
    public String getSearchHistoryId() {
        return searchHistoryId;
    }

    @JsonProperty("searchHistoryId")
    public void setSearchHistoryId(String searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    @JsonProperty("serviceStyle")
    public String getServiceStyle() {
        return serviceStyle;
    }

    @JsonProperty("serviceStyle")
    public void setServiceStyle(String serviceStyle) {
        this.serviceStyle = serviceStyle;
    }

    @JsonProperty("deliveryAddressId")
    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    @JsonProperty("deliveryAddressId")
    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }
}
