package com.telbevel.consumer.beanreservecoupan;

/**
 * The Class ProducerAddress: the same producer address as the offer responses carry.
 */
public class ProducerAddress extends com.telbevel.consumer.beanofferResponse.ProducerAddress {
}
