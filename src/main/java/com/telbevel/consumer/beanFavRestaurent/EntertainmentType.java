package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class EntertainmentType: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.EntertainmentType}.
 */
public class EntertainmentType extends com.telbevel.consumer.beanofferResponse.EntertainmentType {
}
