/*
 * Response carrying a brand logo URL, a sample QR code image URL and a website, added to whatever
 * BaseResponse maps. It has no setters, so Jackson fills the private fields through their
 * annotations. A key missing from the response leaves its getter returning null.
 */
package com.telbevel.consumer.thali.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

import java.io.Serializable;

/**
 * The Class ResOpenQrCodeDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "brandLogoURL",
        "sampleQRCodeURL",
        "website"
})
public class ResOpenQrCodeDetail extends BaseResponse implements Serializable {

    @JsonProperty("brandLogoURL")
    private String brandLogoURL;

    @JsonProperty("sampleQRCodeURL")
    private String sampleQRCodeURL;

    @JsonProperty("website")
    private String website;

    @JsonProperty("brandLogoURL")
    public String getBrandLogoURL() {
        return brandLogoURL;
    }

    @JsonProperty("sampleQRCodeURL")
    public String getSampleQRCodeURL() {
        return sampleQRCodeURL;
    }

    @JsonProperty("website")
    public String getWebsite() {
        return website;
    }
}
