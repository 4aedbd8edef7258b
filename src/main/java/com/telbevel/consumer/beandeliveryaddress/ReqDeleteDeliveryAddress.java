/*
 * Carries a user id and a user address id as a two-key JSON object, with userId before
 * userAddressId. Only setters exist, so callers fill it and Jackson writes it through the
 * annotated private fields. A null id drops its key under NON_NULL.
 */
package com.telbevel.consumer.beandeliveryaddress;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqDeleteDeliveryAddress.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "userAddressId"
})
public class ReqDeleteDeliveryAddress {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("userAddressId")
    private String userAddressId;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("userAddressId")
    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }
}
