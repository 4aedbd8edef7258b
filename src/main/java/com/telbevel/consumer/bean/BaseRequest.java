/*
 * Request body holding only the user id; Jackson writes it as the key userId and leaves the key
 * out entirely while no id has been set.
 */
package com.telbevel.consumer.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class BaseRequest.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId"
})
public class BaseRequest {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
