package com.telbevel.consumer.beanreservecoupan;

/**
 * The Class BarType: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.BarType}.
 */
public class BarType extends com.telbevel.consumer.beanofferResponse.BarType {
}
