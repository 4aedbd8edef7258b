package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class SmokingArea: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.SmokingArea}.
 */
public class SmokingArea extends com.telbevel.consumer.beanofferResponse.SmokingArea {
}
