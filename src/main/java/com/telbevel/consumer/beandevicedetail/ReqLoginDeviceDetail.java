/*
 * Three string fields, userId, deviceId and deviceInfo, written as JSON in that order. These are
 * the same first three keys as ReqDeviceDetailLog, without position, area or campaign data. Only
 * setters exist, and any null field is left out.
 */
package com.telbevel.consumer.beandevicedetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqLoginDeviceDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "deviceId",
        "deviceInfo"
})
public class ReqLoginDeviceDetail {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("deviceId")
    private String deviceId;
    @JsonProperty("deviceInfo")
    private String deviceInfo;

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
}
