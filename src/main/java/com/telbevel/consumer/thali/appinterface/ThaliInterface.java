/*
 * Lets a fragment ask its host activity to start the scanner.
 */
package com.telbevel.consumer.thali.appinterface;

public interface ThaliInterface {
    public void onStartScanner();
}
