/*
 * One special-need flag as a key and a boolean, the element type of ReqUpdatepersonalDetail's
 * specialNeeds list.
 */
package com.telbevel.consumer.beanaddpersonaldetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class SpecialNeed.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "key",
        "value"
})
public class SpecialNeed {

    @JsonProperty("key")
    private String key;
    // Primitive boolean, so NON_NULL never omits it: a need whose value was never set is sent as
    // false.
    @JsonProperty("value")
    private boolean value;

    @JsonProperty("key")
    public void setKey(String key) {
        this.key = key;
    }

    @JsonProperty("value")
    public boolean isValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(boolean value) {
        this.value = value;
    }
}
