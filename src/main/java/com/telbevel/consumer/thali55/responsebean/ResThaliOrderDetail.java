/*
 * Response wrapper holding a single order history entry, unlike the list in ResOrdersHistory,
 * under the key thali55OrderHistoryDto. A null entry is left out of the written JSON, and
 * statusCode and message, when present, are written before it.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "statusCode",
        "message",
        "thali55OrderHistoryDto"
})
public class ResThaliOrderDetail extends BaseResponse {
    @JsonProperty("thali55OrderHistoryDto")
    private OrderHistoryBean orderHistoryBean;

    @JsonProperty("thali55OrderHistoryDto")
    public OrderHistoryBean getOrderHistoryBean() {
        return orderHistoryBean;
    }

    @JsonProperty("thali55OrderHistoryDto")
    public void setOrderHistoryBean(OrderHistoryBean orderHistoryBean) {
        this.orderHistoryBean = orderHistoryBean;
    }
}
