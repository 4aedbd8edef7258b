/*
 * Jackson fills this from JSON and writes keys in the listed order, dropping null strings. No
 * serialVersionUID is declared, so Java serialization computes one from the class shape. Adding or
 * removing a field therefore makes older serialized copies unreadable.
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * The Class YottoWinners.
 * Serializable because YottoList, which holds a list of them, is.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "username",
        "locName",
        "profilePicURL",
        "yottoClaimed"
})
public class YottoWinners implements Serializable {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("username")
    private String username;

    @JsonProperty("locName")
    private String locName;

    // Stored and passed on as a plain string, with no check here that it holds a well-formed URL.
    @JsonProperty("profilePicURL")
    private String profilePicURL;

    // Every field is a String or a boolean, which Java serialization handles directly; a new field
    // of a non-serializable type would make serializing this class fail.
    @JsonProperty("yottoClaimed")
    private boolean yottoClaimed;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("username")
    public String getUsername() {
        return username;
    }

    @JsonProperty("username")
    public void setUsername(String username) {
        this.username = username;
    }

    @JsonProperty("locName")
    public String getLocName() {
        return locName;
    }

    @JsonProperty("locName")
    public void setLocName(String locName) {
        this.locName = locName;
    }

    @JsonProperty("profilePicURL")
    public String getProfilePicURL() {
        return profilePicURL;
    }

    @JsonProperty("profilePicURL")
    public void setProfilePicURL(String profilePicURL) {
        this.profilePicURL = profilePicURL;
    }

    // The is-prefixed getter is mapped to yottoClaimed by its annotation. Being primitive, a value
    // absent from the JSON reads as false, and NON_NULL never drops it when writing.
    @JsonProperty("yottoClaimed")
    public boolean isYottoClaimed() {
        return yottoClaimed;
    }

    @JsonProperty("yottoClaimed")
    public void setYottoClaimed(boolean yottoClaimed) {
        this.yottoClaimed = yottoClaimed;
    }
}
