/*
 * Response of the content service, read by Jackson into the annotated fields: a status code plus
 * the feed cards and preference cards, each element mapped by its own bean class.
 */
package com.telbevel.consumer.contentful;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResContentful.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "contentFulFeedBeanList",
        "userPreferenceBeanList"
})
public class ResContentful {

    // Stays 0 when the JSON has no statusCode.
    @JsonProperty("statusCode")
    private int statusCode;

    // Null, not an empty list, when the key is absent from the JSON; the same holds for
    // userPreferenceBeanList.
    @JsonProperty("contentFulFeedBeanList")
    private List<ContentFulFeedBean> contentFulFeedBeanList;

    @JsonProperty("userPreferenceBeanList")
    private List<UserPreferenceBean> userPreferenceBeanList;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("contentFulFeedBeanList")
    public List<ContentFulFeedBean> getContentFulFeedBeanList() {
        return contentFulFeedBeanList;
    }

    @JsonProperty("userPreferenceBeanList")
    public List<UserPreferenceBean> getUserPreferenceBeanList() {
        return userPreferenceBeanList;
    }
}
