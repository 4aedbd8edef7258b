package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class Accessibility: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.Accessibility}.
 */
public class Accessibility extends com.telbevel.consumer.beanofferResponse.Accessibility {
}
