package com.telbevel.consumer.thali55.requestbean;

/**
 * The Enum Filter.
 */
public enum Filter {
    CONSUMER_APP
}
