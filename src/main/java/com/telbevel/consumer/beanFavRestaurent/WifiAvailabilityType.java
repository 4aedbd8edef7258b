package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class WifiAvailabilityType: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.WifiAvailabilityType}.
 */
public class WifiAvailabilityType extends com.telbevel.consumer.beanofferResponse.WifiAvailabilityType {
}
