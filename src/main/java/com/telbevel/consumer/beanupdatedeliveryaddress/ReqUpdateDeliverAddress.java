/*
 * Request body pairing a user id with one Address. Jackson writes userId then address and omits
 * either when null, and the nested Address applies its own key order and null rule.
 */
package com.telbevel.consumer.beanupdatedeliveryaddress;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqUpdateDeliverAddress.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "address"
})
public class ReqUpdateDeliverAddress {

    @JsonProperty("userId")
    private String userId;

    // Null here drops the whole address key rather than sending an empty object.
    @JsonProperty("address")
    private Address address;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("address")
    public Address getAddress() {
        return address;
    }

    @JsonProperty("address")
    public void setAddress(Address address) {
        this.address = address;
    }
}
