/*
 * Login reply read from JSON: Jackson sets the private fields through their @JsonProperty names,
 * since the class has only getters, and the status code, message, auth token, user id and last
 * login date are handed back unchanged.
 */
package com.telbevel.consumer.beanLogin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResponseLoginBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "authToken",
        "userId",
        "lastLoginDate"
})
public class ResponseLoginBean {

    // Primitive int, so a reply without statusCode reads as 0 rather than null.
    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("message")
    private String message;
    @JsonProperty("authToken")
    private String authToken;
    @JsonProperty("userId")
    private String userId;
    // Raw text from the server; no date parsing or format check happens here.
    @JsonProperty("lastLoginDate")
    private String lastLoginDate;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("authToken")
    public String getAuthToken() {
        return authToken;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("lastLoginDate")
    public String getLastLoginDate() {
        return lastLoginDate;
    }
}
