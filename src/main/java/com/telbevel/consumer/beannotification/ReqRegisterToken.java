/*
 * Three strings, userId, platform and token, written as JSON in that order, each with a getter and
 * setter.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqRegisterToken.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "platform",
        "token"
})
public class ReqRegisterToken {

    @JsonProperty("userId")
    private String userId;

    // No set of allowed platform values is enforced here. Any value is written as given, and only
    // null drops the key.
    @JsonProperty("platform")
    private String platform;

    // The token is stored and written exactly as set, with no check on its form or length.
    @JsonProperty("token")
    private String token;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("platform")
    public String getPlatform() {
        return platform;
    }

    @JsonProperty("platform")
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @JsonProperty("token")
    public String getToken() {
        return token;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }
}
