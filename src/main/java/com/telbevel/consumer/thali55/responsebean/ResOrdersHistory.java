/*
 * Response wrapper carrying a list of order history entries. The Java name orderHistoryBean
 * differs from the key orderHistoryDtoList, and the field, getter and setter are all annotated
 * with that key, so JSON uses it. The list stays null, and is therefore omitted from output, until
 * set.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "orderHistoryDtoList"
})
public class ResOrdersHistory extends BaseResponse {


    @JsonProperty("orderHistoryDtoList")
    private List<OrderHistoryBean> orderHistoryBean = null;


    @JsonProperty("orderHistoryDtoList")
    public List<OrderHistoryBean> getOrderHistoryBean() {
        return orderHistoryBean;
    }

    @JsonProperty("orderHistoryDtoList")
    public void setOrderHistoryBean(List<OrderHistoryBean> orderHistoryBean) {
        this.orderHistoryBean = orderHistoryBean;
    }
}
