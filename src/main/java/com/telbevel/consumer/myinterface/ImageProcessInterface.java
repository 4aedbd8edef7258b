/*
 * Notifies a listener of the file path of media to process.
 */
package com.telbevel.consumer.myinterface;

public interface ImageProcessInterface {
    void processImage(String mediaPath);
}
