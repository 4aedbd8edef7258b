package com.telbevel.consumer.beanreservecoupan;

/**
 * The Class UserDetails: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.UserDetails}.
 */
public class UserDetails extends com.telbevel.consumer.beanofferResponse.UserDetails {
}
