/*
 * Request body with a user id and a mobile number, both plain strings that Jackson writes in that
 * order. A null value is left out of the JSON, and no format check is made here.
 */
package com.telbevel.consumer.beanupdatephonenumber;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestUpdatePhoneNumberBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "mobileNumber"
})
public class RequestUpdatePhoneNumberBean {

    @JsonProperty("userId")
    private String userId;

    // Held as a string, so a leading plus sign or leading zeros pass through unchanged.
    @JsonProperty("mobileNumber")
    private String mobileNumber;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("mobileNumber")
    public String getMobileNumber() {
        return mobileNumber;
    }

    @JsonProperty("mobileNumber")
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
