/*
 * Carries the user id, party size, party day and time, and a search-history id as a Jackson-bound
 * bean, written in the order listed on the class. Several properties override the class-level
 * NON_DEFAULT rule with their own inclusion settings, so whether a key is written depends on that
 * property's rule.
 */
package com.telbevel.consumer.beanoffersRequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonPropertyOrder({
    "userId",
    "partySize",
    "partyDay",
    "partyTime",
    "searchHistoryId"
})
public class UserData {
    // userId is dropped from the output only when it is null; an empty string is still written.
    @JsonProperty("userId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String userId;
    // The field has no rule of its own, but its getter and setter declare NON_NULL. A primitive
    // int always passes NON_NULL, so partySize is written even when it is 0.
    @JsonProperty("partySize")
    private int partySize;
    // This Integer wrapper falls under property-level NON_DEFAULT: it is left out of the JSON when
    // null, and also when 0, which Jackson treats as the wrapper's default.
    @JsonProperty("partyDay")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private Integer partyDay;
    @JsonProperty("partyTime")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private String partyTime;
    // searchHistoryId is omitted only while it is null; any string value set here is written.
    @JsonProperty("searchHistoryId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String searchHistoryId;

    @JsonProperty("userId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("partySize")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public int getPartySize() {
        return partySize;
    }

    @JsonProperty("partySize")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    @JsonProperty("partyDay")
    public Integer getPartyDay() {
        return partyDay;
    }

    @JsonProperty("partyDay")
    public void setPartyDay(Integer partyDay) {
        this.partyDay = partyDay;
    }

    @JsonProperty("partyTime")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getPartyTime() {
        return partyTime;
    }

    @JsonProperty("partyTime")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setPartyTime(String partyTime) {
        this.partyTime = partyTime;
    }

    @JsonProperty("searchHistoryId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getSearchHistoryId() {
        return searchHistoryId;
    }

    @JsonProperty("searchHistoryId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setSearchHistoryId(String searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

}
