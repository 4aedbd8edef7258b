/*
 * Receives a chosen place's coordinates and name, all passed as strings.
 */
package com.telbevel.consumer.myinterface;

public interface GoogleSearchResultCallback {
    void location(String latitude, String longitude, String location);

}
