package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class BarType: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.BarType}.
 */
public class BarType extends com.telbevel.consumer.beanofferResponse.BarType {
}
