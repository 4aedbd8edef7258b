/*
 * Request body carrying a user id, a last yotto id, a page number and a list of type names, which
 * Jackson writes in that order with null values left out.
 */
package com.telbevel.consumer.beanyottowinners;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ReqYottoWinners.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "lastYottoId",
        "pageNumber",
        "yottoType"
})
public class ReqYottoWinners {

    @JsonProperty("userId")
    private String userId;

    // When null, this key is left out of the request altogether.
    @JsonProperty("lastYottoId")
    private String lastYottoId;

    // Primitive int, so it is always sent and is 0 when never set.
    @JsonProperty("pageNumber")
    private int pageNumber;

    // Names of YottoType constants.
    @JsonProperty("yottoType")
    private List<String> yottoType;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("lastYottoId")
    public String getLastYottoId() {
        return lastYottoId;
    }

    @JsonProperty("lastYottoId")
    public void setLastYottoId(String lastYottoId) {
        this.lastYottoId = lastYottoId;
    }

    @JsonProperty("pageNumber")
    public int getPageNumber() {
        return pageNumber;
    }

    @JsonProperty("pageNumber")
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @JsonProperty("yottoType")
    public List<String> getYottoType() {
        return yottoType;
    }

    // Nothing here checks that the strings match YottoType names. The list is sent as given, so
    // order and duplicates pass through unchanged, and a null list drops the key.
    @JsonProperty("yottoType")
    public void setYottoType(List<String> yottoType) {
        this.yottoType = yottoType;
    }
}
