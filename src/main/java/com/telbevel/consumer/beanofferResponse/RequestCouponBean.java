/*
 * Request body for the coupon list: a user id, a last sync time and a date range, all passed as
 * strings that Jackson writes in the listed order. Null fields are left out, so a request that
 * sets only the user id and the sync time sends just those two keys.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestCouponBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "lastSyncTime",
        "startDate",
        "endDate"
})
public class RequestCouponBean {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("lastSyncTime")
    private String lastSyncTime;

    // Both range ends are plain strings; nothing here parses them or checks that startDate comes
    // before endDate.
    @JsonProperty("startDate")
    private String startDate;

    @JsonProperty("endDate")
    private String endDate;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("lastSyncTime")
    public String getLastSyncTime() {
        return lastSyncTime;
    }

    @JsonProperty("lastSyncTime")
    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    @JsonProperty("startDate")
    public String getStartDate() {
        return startDate;
    }

    @JsonProperty("startDate")
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @JsonProperty("endDate")
    public String getEndDate() {
        return endDate;
    }

    @JsonProperty("endDate")
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
