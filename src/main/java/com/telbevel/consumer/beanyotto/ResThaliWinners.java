/*
 * Maps a winners response holding a status code, a message, two counts and a list of ThaliWinners
 * entries. With no JsonInclude rule, a null message and a null list are written as explicit nulls,
 * unlike the NON_NULL beans beside it.
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonPropertyOrder({"statusCode", "message", "yottoList"})
public class ResThaliWinners {
    @JsonProperty("statusCode")
    private int statusCode;

    @JsonProperty("message")
    private String message;

    @JsonProperty("totalResultCount")
    private int totalResultCount;

    @JsonProperty("liveYottoCount")
    private int liveYottoCount;

    // The JSON key is "yottoList" although the Java field and its accessors use thaliWinnersList;
    // the plain getter and setter attach to this renamed property, so the key stays "yottoList".
    @JsonProperty("yottoList")
    private List<ThaliWinners> thaliWinnersList;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLiveYottoCount() {
        return liveYottoCount;
    }

    public void setLiveYottoCount(int liveYottoCount) {
        this.liveYottoCount = liveYottoCount;
    }

    public List<ThaliWinners> getThaliWinnersList() {
        return thaliWinnersList;
    }

    public void setThaliWinnersList(List<ThaliWinners> thaliWinnersList) {
        this.thaliWinnersList = thaliWinnersList;
    }

    public int getTotalResultCount() {
        return totalResultCount;
    }

    public void setTotalResultCount(int totalResultCount) {
        this.totalResultCount = totalResultCount;
    }
}
