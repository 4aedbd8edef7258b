package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * The Class UserDetails.
 * No member is read by the app; Serializable because Coupon stores it as a serialized copy.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserDetails implements Serializable {
}
