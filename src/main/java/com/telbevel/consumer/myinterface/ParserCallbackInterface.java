/*
 * Receives a parsed response object, or an exception with the request type.
 */
package com.telbevel.consumer.myinterface;

public interface ParserCallbackInterface {
    void onSuccess(Object response);
    void onError(Exception error, int requestType);
}
