/*
 * Delivers a timestamp string to a listener through a single callback.
 */
package com.telbevel.consumer.myinterface;

public interface LastUploadImageTime {
    void getTime(String timeStamp);
}
