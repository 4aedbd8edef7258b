package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The Class RetailOutletItemTxn: one item transaction of a placed Thali55 order; the app reads none of its keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RetailOutletItemTxn {
}
