/*
 * Holds the login credentials, which Jackson writes as a JSON object with primaryMobile first,
 * then password; a field left null is omitted rather than sent as null.
 */
package com.telbevel.consumer.beanLogin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({        "primaryMobile",
    "password"
})
public class RequestLoginBean {

    @JsonProperty("primaryMobile")
    private String primaryMobile;
    // Kept as a plain String with no masking, and the getter returns it exactly as it was set.
    @JsonProperty("password")
    private String password;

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
}
