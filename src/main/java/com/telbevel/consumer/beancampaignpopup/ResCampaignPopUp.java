/*
 * Reply listing Campaign beans, read from the JSON key contentFulFeedBeanList.
 */
package com.telbevel.consumer.beancampaignpopup;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.Campaign;

import java.util.List;

/**
 * The Class ResCampaignPopUp.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contentFulFeedBeanList"
})
public class ResCampaignPopUp {

    // Null when the reply lacks the key and empty when it sends []; a caller iterating it must
    // check for null first.
    @JsonProperty("contentFulFeedBeanList")
    private List<Campaign> contentFulFeedBeanList;

    @JsonProperty("contentFulFeedBeanList")
    public List<Campaign> getContentFulFeedBeanList() {
        return contentFulFeedBeanList;
    }
}
