/*
 * Assembles a lookup request from a user id, a nested LocationYotto, a thin-response flag, a
 * mobile number and an IP address, written in that order. The location object is serialized with
 * its own annotations inside this one, under the key "location". NON_NULL removes null strings and
 * a null location, but the boolean flag is a primitive and is always present.
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqGetYotto.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"userId",
        "location",
        "thinResponse",
        "primaryMobile",
        "ipAddress"})
public class ReqGetYotto {

    // The IP address is stored as given, with no format check.
    @JsonProperty("ipAddress")
    private String ipAddress;

    // Holds a reference to the caller's location object, so changes made to it after setting still
    // show up when this request is serialized.
    @JsonProperty("location")
    private LocationYotto location;

    @JsonProperty("primaryMobile")
    private String primaryMobile;

    // Defaults to false, so an unset flag is still written as "thinResponse": false.
    @JsonProperty("thinResponse")
    private boolean thinResponse;

    @JsonProperty("userId")
    private String userId;


    /**
     * The ipAddress
     */
    @JsonProperty("ipAddress")
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * @param ipAddress The ipAddress
     */
    @JsonProperty("ipAddress")
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }


    /**
     * The primaryMobile
     */
    @JsonProperty("primaryMobile")
    public String getPrimaryMobile() {
        return primaryMobile;
    }

    /**
     * @param primaryMobile The primaryMobile
     */
    @JsonProperty("primaryMobile")
    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }


    /**
     * The thinResponse
     */
    @JsonProperty("thinResponse")
    public boolean isThinResponse() {
        return thinResponse;
    }

    /**
     * @param thinResponse The thinResponse
     */
    @JsonProperty("thinResponse")
    public void setThinResponse(boolean thinResponse) {
        this.thinResponse = thinResponse;
    }


    /**
     * The userId
     */
    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId The userId
     */
    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * The location
     */
    @JsonProperty("location")
    public LocationYotto getLocation() {
        return location;
    }

    /**
     * @param location The location
     */
    @JsonProperty("location")
    public void setLocation(LocationYotto location) {
        this.location = location;
    }
}
