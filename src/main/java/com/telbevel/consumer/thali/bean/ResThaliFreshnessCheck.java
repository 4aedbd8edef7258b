/*
 * Holds the server's reply to a thali freshness check, extending BaseResponse and filled by
 * Jackson through the JsonProperty names. It carries an expiry duration kept as text, an image URL
 * and a nested brand survey.
 */
package com.telbevel.consumer.thali.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telbevel.consumer.bean.BaseResponse;
import com.telbevel.consumer.beanSurvey.Survey;

/**
 * Telbevel Consumer App
 * Reponse of  check thali freshness
 */

public class ResThaliFreshnessCheck extends BaseResponse {
    /**
     * The JSON key starts with a capital E to match this field; the duration arrives as a string,
     * not a number.
     */
    @JsonProperty("ExpiryDuration")
    private String ExpiryDuration;
    @JsonProperty("imgURL")
    private String imgURL;
    @JsonProperty("brandSurveyDto")
    private Survey brandSurveyDto;

    public String getExpiryDuration() {
        return ExpiryDuration;
    }

    public void setExpiryDuration(String expiryDuration) {
        ExpiryDuration = expiryDuration;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public Survey getBrandSurveyDto() {
        return brandSurveyDto;
    }

    public void setBrandSurveyDto(Survey brandSurveyDto) {
        this.brandSurveyDto = brandSurveyDto;
    }
}
