/*
 * Request body carrying only the primary mobile number as a string, bound by Jackson to the key
 * primaryMobile; no format check is made, and a null value omits the key.
 */
package com.telbevel.consumer.beanforgotpassword;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "primaryMobile"
})
public class RequestForgotPasswordBean {

    @JsonProperty("primaryMobile")
    private String primaryMobile;

    @JsonProperty("primaryMobile")
    public String getPrimaryMobile() {
        return primaryMobile;
    }

    @JsonProperty("primaryMobile")
    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

   

}
