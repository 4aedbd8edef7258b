/*
 * Sign-up request carrying a user id plus an age group, a preferred language, and device id, info
 * and os, all as plain strings. Jackson writes the six keys in the listed order and skips each one
 * that is null. For example, a bean with only userId and os set serializes to {"userId":…,"os":…}.
 */
package com.telbevel.consumer.beansignupstepthree;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestSignUpStepThreeBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "ageGroup",
        "preferredLanguage",
        "deviceId",
        "deviceInfo",
        "os"
})
public class RequestSignUpStepThreeBean {

    @JsonProperty("userId")
    private String userId;

    // Sent exactly as given. Nothing here checks a range or format, so any string the caller sets
    // reaches the JSON unchanged.
    @JsonProperty("ageGroup")
    private String ageGroup;

    // Free text with no check against a list of languages. A null value drops the key, while an
    // empty string is still sent as "".
    @JsonProperty("preferredLanguage")
    private String preferredLanguage;

    // Sent as given, with no format rule applied here.
    @JsonProperty("deviceId")
    private String deviceId;

    // Free-form text copied into the JSON as it is. Any length or structure it should have is up
    // to the caller.
    @JsonProperty("deviceInfo")
    private String deviceInfo;

    // A plain string, not an enum, so any spelling passes through unchecked.
    @JsonProperty("os")
    private String os;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("ageGroup")
    public String getAgeGroup() {
        return ageGroup;
    }

    @JsonProperty("ageGroup")
    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    @JsonProperty("preferredLanguage")
    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    @JsonProperty("preferredLanguage")
    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    @JsonProperty("deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("deviceInfo")
    public String getDeviceInfo() {
        return deviceInfo;
    }

    @JsonProperty("deviceInfo")
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @JsonProperty("os")
    public String getOs() {
        return os;
    }

    @JsonProperty("os")
    public void setOs(String os) {
        this.os = os;
    }
}
