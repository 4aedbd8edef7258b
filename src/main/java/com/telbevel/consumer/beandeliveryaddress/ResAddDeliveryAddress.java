/*
 * Holds a status code and a delivery address id read from JSON. With no setters, Jackson fills the
 * annotated private fields directly. A missing statusCode leaves 0, and a missing id stays null,
 * which also leaves it out if the object is written again.
 */
package com.telbevel.consumer.beandeliveryaddress;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ResAddDeliveryAddress.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "deliveryAddressId"
})
public class ResAddDeliveryAddress {

    @JsonProperty("statusCode")
    private int statusCode;
    @JsonProperty("deliveryAddressId")
    private String deliveryAddressId;

    @JsonProperty("statusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("deliveryAddressId")
    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }
}
