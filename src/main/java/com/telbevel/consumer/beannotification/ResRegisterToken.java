/*
 * Carries the single "arn" string returned after a token registration. Jackson sets it from that
 * key, and when it is null the object serializes to an empty JSON object.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResRegisterToken.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "arn"
})
public class ResRegisterToken {

    @JsonProperty("arn")
    private String arn;

    @JsonProperty("arn")
    public String getArn() {
        return arn;
    }

    @JsonProperty("arn")
    public void setArn(String arn) {
        this.arn = arn;
    }
}
