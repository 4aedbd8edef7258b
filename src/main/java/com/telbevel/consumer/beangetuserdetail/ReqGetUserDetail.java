/*
 * User detail query holding a user id and a badgesOnly flag, written as JSON in that order.
 */
package com.telbevel.consumer.beangetuserdetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqGetUserDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "badgesOnly"
})
public class ReqGetUserDetail {

    @JsonProperty("userId")
    private String userId;
    // Primitive boolean, so badgesOnly is always sent, as false unless setBadgesOnly(true) is
    // called. NON_NULL only ever drops a null userId.
    @JsonProperty("badgesOnly")
    private boolean badgesOnly;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("badgesOnly")
    public void setBadgesOnly(boolean badgesOnly) {
        this.badgesOnly = badgesOnly;
    }
}
