/*
 * Single-field JSON body holding a primaryMobile string; Jackson leaves the key out when it is
 * null, so an unset instance serializes as an empty object.
 */
package com.telbevel.consumer.beansignupcancel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("primaryMobile")
public class RequestSignUpCancelBean {

    /**
     * Kept as plain text, with no format check in this class.
     */
    @JsonProperty("primaryMobile")
    private String primaryMobile;

    /**
     * @return The primaryMobile
     */
    @JsonProperty("primaryMobile")
    public String getPrimaryMobile() {
        return primaryMobile;
    }

    /**
     * @param primaryMobile The primaryMobile
     */
    @JsonProperty("primaryMobile")
    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

}
