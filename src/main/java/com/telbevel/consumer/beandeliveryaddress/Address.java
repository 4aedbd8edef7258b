package com.telbevel.consumer.beandeliveryaddress;

/**
 * The Class Address: the delivery address of {@link com.telbevel.consumer.beanupdatedeliveryaddress.Address}, sent
 * without its id when the address is new.
 */
public class Address extends com.telbevel.consumer.beanupdatedeliveryaddress.Address {
}
