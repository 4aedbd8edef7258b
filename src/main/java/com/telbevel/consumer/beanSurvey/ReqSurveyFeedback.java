/*
 * Survey answer sent as JSON: the caller sets the survey and its chosen label and value, who
 * answered (user, device, primary mobile) and optional links such as a QR code, brand survey,
 * campaign, brand or delivery address. Keys are written in the listed order, and each String left
 * null is omitted, so only the context that applies to an answer reaches the server. Being
 * Serializable, a filled bean can also travel through Java serialization.
 */
package com.telbevel.consumer.beanSurvey;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * The Class ReqSurveyFeedback.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "surveyId",
        "label",
        "value",
        "userId",
        "deviceId",
        "priMobile",
        "qrCode",
        "brandSurveyId",
        "campaignId",
        "brandId",
        "deliveryAddressId"
})
public class ReqSurveyFeedback implements Serializable {

    @JsonProperty("surveyId")
    private String surveyId;
    @JsonProperty("label")
    private String label;
    // Primitive int, so NON_NULL never drops it: an answer whose value was never set is still sent
    // as value 0.
    @JsonProperty("value")
    private int value;
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("deviceId")
    private String deviceId;
    @JsonProperty("priMobile")
    private String priMobile;
    @JsonProperty("qrCode")
    private String qrCode;
    @JsonProperty("brandSurveyId")
    private String brandSurveyId;
    @JsonProperty("campaignId")
    private String campaignId;
    @JsonProperty("brandId")
    private String brandId;
    @JsonProperty("deliveryAddressId")
    private String deliveryAddressId;

    @JsonProperty("surveyId")
    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("value")
    public void setValue(int value) {
        this.value = value;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    // The one getter here, so priMobile is the only field a caller can read back after setting it.
    @JsonProperty("priMobile")
    public String getPriMobile() {
        return priMobile;
    }

    @JsonProperty("priMobile")
    public void setPriMobile(String priMobile) {
        this.priMobile = priMobile;
    }

    @JsonProperty("qrCode")
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @JsonProperty("brandSurveyId")
    public void setBrandSurveyId(String brandSurveyId) {
        this.brandSurveyId = brandSurveyId;
    }

    @JsonProperty("campaignId")
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    @JsonProperty("brandId")
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    @JsonProperty("deliveryAddressId")
    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }
}
