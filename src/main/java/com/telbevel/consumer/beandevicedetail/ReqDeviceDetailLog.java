/*
 * Device log entry holding user and device ids, a device info string, a position, an area id, a
 * custom id and three UTM fields, written as JSON in the fixed @JsonPropertyOrder order. It has
 * setters only, so callers fill it and Jackson serializes the annotated private fields. Any string
 * field left null is omitted under NON_NULL.
 */
package com.telbevel.consumer.beandevicedetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqDeviceDetailLog.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "deviceId",
        "deviceInfo",
        "latitude",
        "longitude",
        "fdmAreaId",
        "customId",
        "utmSource",
        "utmMedium",
        "utmCampaign"
})
public class ReqDeviceDetailLog {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("deviceId")
    private String deviceId;
    @JsonProperty("deviceInfo")
    private String deviceInfo;
    // Primitive double, so NON_NULL can never drop it: an unset latitude or longitude is still
    // written as 0.0, which cannot be told apart from a real 0.0 reading.
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    @JsonProperty("fdmAreaId")
    private String fdmAreaId;
    @JsonProperty("customId")
    private String customId;
    // The three utm fields are independent strings. Any of them left null is simply absent from
    // the JSON, so a partial set of campaign values is written as given.
    @JsonProperty("utmSource")
    private String utmSource;
    @JsonProperty("utmMedium")
    private String utmMedium;
    @JsonProperty("utmCampaign")
    private String utmCampaign;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("deviceInfo")
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    @JsonProperty("customId")
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    @JsonProperty("utmSource")
    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    @JsonProperty("utmMedium")
    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    @JsonProperty("utmCampaign")
    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }
}
