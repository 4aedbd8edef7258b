/*
 * Request body holding only the user id, written under the key userId; with NON_NULL the key is
 * dropped entirely until setUserId gives it a value.
 */
package com.telbevel.consumer.beanSurvey;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqSurvey.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId"
})
public class ReqSurvey {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
