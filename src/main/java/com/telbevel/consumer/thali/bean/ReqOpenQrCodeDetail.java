/*
 * Request body holding a single campaign id, sent as {"campaignId": ...}; it has a setter and no
 * getter.
 */
package com.telbevel.consumer.thali.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqOpenQrCodeDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "campaignId"
})
public class ReqOpenQrCodeDetail {

    // If this is never set, the null value is dropped and the body is an empty JSON object.
    @JsonProperty("campaignId")
    private String campaignId;

    @JsonProperty("campaignId")
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}
