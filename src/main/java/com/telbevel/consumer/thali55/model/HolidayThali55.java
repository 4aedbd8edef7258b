package com.telbevel.consumer.thali55.model;

import java.io.Serializable;

/**
 * The Class HolidayThali55.
 */
public class HolidayThali55 implements Serializable {
}
