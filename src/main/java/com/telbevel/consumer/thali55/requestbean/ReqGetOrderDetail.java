/*
 * Request body naming one order by id, sent as {"orderId": ...}; with no id set, NON_NULL makes
 * the body an empty object.
 */
package com.telbevel.consumer.thali55.requestbean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqGetOrderDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "orderId"
})
public class ReqGetOrderDetail {

    @JsonProperty("orderId")
    private String orderId;

    @JsonProperty("orderId")
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
