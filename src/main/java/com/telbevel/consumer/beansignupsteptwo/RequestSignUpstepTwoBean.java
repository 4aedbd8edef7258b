/*
 * Second-step sign-up request carrying a primary mobile number, a password and an optional
 * referral code. Jackson writes them in that order and leaves out null values.
 */
package com.telbevel.consumer.beansignupsteptwo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class RequestSignUpstepTwoBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "primaryMobile",
        "password",
        "referralCode"
})
public class RequestSignUpstepTwoBean {

    // Any String passes, because nothing here normalizes or validates the number's format.
    @JsonProperty("primaryMobile")
    private String primaryMobile;

    @JsonProperty("password")
    private String password;

    // Left out of the JSON when null, so a sign-up without a referral sends only primaryMobile and
    // password.
    @JsonProperty("referralCode")
    private String referralCode;

    @JsonProperty("primaryMobile")
    public String getPrimaryMobile() {
        return primaryMobile;
    }

    @JsonProperty("primaryMobile")
    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    @JsonProperty("password")
    public void setPassword(String password) {
        this.password = password;
    }

    @JsonProperty("referralCode")
    public String getReferralCode() {
        return referralCode;
    }

    @JsonProperty("referralCode")
    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
