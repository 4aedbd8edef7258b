package com.telbevel.consumer.model;

/**
 * Result of an upload service call: the HTTP status code and the response message.
 */
public class ResponseModel {

    private int errorCode;
    private String message;

    public ResponseModel(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
