/*
 * Hands a listener the path where captured media was saved.
 */
package com.telbevel.consumer.myinterface;

public interface OnCaptureImageListener {
    void savedMedia(String path);
}
