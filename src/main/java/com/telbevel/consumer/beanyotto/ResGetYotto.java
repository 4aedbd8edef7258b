/*
 * Maps a yotto listing response: a status code, a message, a list of YottoList entries, a live
 * count and a next date string. Output follows the declared order for those five keys. NON_NULL
 * drops a null message, list or date, but the int fields are always written, as 0 when absent from
 * the input.
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ResGetYotto.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "yottoList",
        "liveYottoCount",
        "nextYottoDate"
})
public class ResGetYotto {

    @JsonProperty("statusCode")
    private int statusCode;

    @JsonProperty("message")
    private String message;

    // totalResultCount and batchSize have no accessors, so Jackson binds them straight through the
    // annotated fields; they are not named in the property order and are written after the listed
    // keys.
    @JsonProperty("totalResultCount")
    private int totalResultCount;

    @JsonProperty("batchSize")
    private int batchSize;

    @JsonProperty("liveYottoCount")
    private int liveYottoCount;

    // Kept as text; no date parsing happens in this class.
    @JsonProperty("nextYottoDate")
    private String nextYottoDate;

    // The list reference is stored and returned as is, so a caller that mutates the returned list
    // changes this response.
    @JsonProperty("yottoList")
    private List<YottoList> yottoList;

    /**
     * The statusCode
     */
    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @param statusCode The statusCode
     */
    @JsonProperty("statusCode")
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


    /**
     * The message
     */
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * The yottoList
     */
    @JsonProperty("yottoList")
    public List<YottoList> getYottoList() {
        return yottoList;
    }

    /**
     * @param yottoList The yottoList
     */
    @JsonProperty("yottoList")
    public void setYottoList(List<YottoList> yottoList) {
        this.yottoList = yottoList;
    }

    /**
     * The liveYottoCount
     */
    @JsonProperty("liveYottoCount")
    public int getLiveYottoCount() {
        return liveYottoCount;
    }

    /**
     * @param liveYottoCount The liveYottoCount
     */
    @JsonProperty("liveYottoCount")
    public void setLiveYottoCount(int liveYottoCount) {
        this.liveYottoCount = liveYottoCount;
    }

    /**
     * The nextYottoDate
     */
    @JsonProperty("nextYottoDate")
    public String getNextYottoDate() {
        return nextYottoDate;
    }

    /**
     * @param nextYottoDate The nextYottoDate
     */
    @JsonProperty("nextYottoDate")
    public void setNextYottoDate(String nextYottoDate) {
        this.nextYottoDate = nextYottoDate;
    }

}
