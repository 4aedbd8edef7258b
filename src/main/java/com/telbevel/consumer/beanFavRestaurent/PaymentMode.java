package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class PaymentMode: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.PaymentMode}.
 */
public class PaymentMode extends com.telbevel.consumer.beanofferResponse.PaymentMode {
}
