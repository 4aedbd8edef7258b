package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class ProducerAddress: the same producer address as the offer responses carry.
 */
public class ProducerAddress extends com.telbevel.consumer.beanofferResponse.ProducerAddressNew {
}
