package com.telbevel.consumer.thali55.requestbean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.telbevel.consumer.bean.BaseRequest;

/**
 * The Class ReqOrderHistory.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReqOrderHistory extends BaseRequest {
}
