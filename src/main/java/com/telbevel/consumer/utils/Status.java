package com.telbevel.consumer.utils;

/**
 * Upload state of a receipt image. Stored and compared by name().
 */
public enum Status {
    RUNNING,
    FAILED,
    IN_QUEUE,
    UPLOADED
}
