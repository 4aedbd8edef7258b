/*
 * Receives video timer text, play requests and full-screen status strings.
 */
package com.telbevel.consumer.myinterface;

public interface VideoTimerCallback {
    void onTick(String time);
    void playVideo();
    void fullScreen(String status);
}
