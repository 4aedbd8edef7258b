package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class SeatingType: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.SeatingType}.
 */
public class SeatingType extends com.telbevel.consumer.beanofferResponse.SeatingType {
}
