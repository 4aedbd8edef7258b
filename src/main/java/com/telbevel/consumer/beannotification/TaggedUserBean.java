/*
 * Describes one tagged user as four independent contact strings that Jackson maps by key. Nothing
 * here joins, trims or checks them. Any left null is dropped from the written JSON, and the rest
 * keep the order given in the annotation.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class TaggedUserBean.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "countryCode",
        "primaryMobile",
        "email"
})
public class TaggedUserBean {

    @JsonProperty("name")
    private String name;

    // Kept apart from primaryMobile, and no code here combines the two, so any full number has to
    // be built outside this class.
    @JsonProperty("countryCode")
    private String countryCode;

    @JsonProperty("primaryMobile")
    private String primaryMobile;

    @JsonProperty("email")
    private String email;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("primaryMobile")
    public String getPrimaryMobile() {
        return primaryMobile;
    }

    @JsonProperty("primaryMobile")
    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }
}
