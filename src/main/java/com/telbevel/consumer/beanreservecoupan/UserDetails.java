package com.telbevel.consumer.beanreservecoupan;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * The Class UserDetails.
 * No member is read by the app; Serializable because beanreservecoupon.ResReserveCouponBean holds it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserDetails implements Serializable {
}
