/*
 * Reply to the second sign-up step. Jackson reads a status code, a message, a user id, an auth
 * token and a last-login date from the keys of the same names, and any missing key leaves its
 * field null.
 */
package com.telbevel.consumer.beansignupsteptwo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResponseSignUpstepTwoBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "userId",
        "authToken",
        "lastLoginDate"
})
public class ResponseSignUpstepTwoBean {

    // Integer, so a reply without a code leaves this null. Unboxing it into an int without a check
    // throws NullPointerException.
    @JsonProperty("statusCode")
    private Integer statusCode;

    @JsonProperty("message")
    private String message;

    // Read as a plain string, in the same form the request beans send back as userId.
    @JsonProperty("userId")
    private String userId;

    // Kept as the raw string from the reply, and null if the key is absent.
    @JsonProperty("authToken")
    private String authToken;

    // A String, not a date type, so Jackson copies the text as sent. Any parsing into a date must
    // happen in the caller, and nothing here fixes its format.
    @JsonProperty("lastLoginDate")
    private String lastLoginDate;

    @JsonProperty("statusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("authToken")
    public String getAuthToken() {
        return authToken;
    }

    @JsonProperty("authToken")
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @JsonProperty("lastLoginDate")
    public String getLastLoginDate() {
        return lastLoginDate;
    }

    @JsonProperty("lastLoginDate")
    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }
}
