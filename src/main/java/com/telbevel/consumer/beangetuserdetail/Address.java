package com.telbevel.consumer.beangetuserdetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The Class Address: a delivery address of the user's details, as {@link
 * com.telbevel.consumer.beanupdatedeliveryaddress.Address}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Address extends com.telbevel.consumer.beanupdatedeliveryaddress.Address {
}
