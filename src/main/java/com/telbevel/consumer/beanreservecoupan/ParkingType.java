package com.telbevel.consumer.beanreservecoupan;

/**
 * The Class ParkingType: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.ParkingType}.
 */
public class ParkingType extends com.telbevel.consumer.beanofferResponse.ParkingType {
}
