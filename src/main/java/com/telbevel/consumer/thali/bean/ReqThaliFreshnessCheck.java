/*
 * Request body for a freshness check of a product code, carrying the device id, user id, primary
 * mobile number and location. Null fields are left out, and the rest are written in the listed
 * order.
 */
package com.telbevel.consumer.thali.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqThaliFreshnessCheck.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "productCode",
        "deviceId",
        "userId",
        "priMobile",
        "lat",
        "lng"
})
public class ReqThaliFreshnessCheck {

    // Jackson reads the annotated private fields directly, so the fields that have only a setter
    // are still written into the body.
    @JsonProperty("productCode")
    private String productCode;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("priMobile")
    private String priMobile;

    // Latitude and longitude travel as strings, so the caller decides their text format; nothing
    // here parses or checks them.
    @JsonProperty("lat")
    private String lat;

    @JsonProperty("lng")
    private String lng;

    @JsonProperty("productCode")
    public String getProductCode() {
        return productCode;
    }

    @JsonProperty("productCode")
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("priMobile")
    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }

    @JsonProperty("lat")
    public void setLat(String lat) {
        this.lat = lat;
    }

    @JsonProperty("lng")
    public void setLng(String lng) {
        this.lng = lng;
    }
}
