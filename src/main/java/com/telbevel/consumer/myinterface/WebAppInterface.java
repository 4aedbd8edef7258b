/*
 * Bridges JavaScript in a WebView to app callbacks. Each @JavascriptInterface method forwards its
 * arguments to a callback held through a weak reference, so the bridge doesn't keep the callback's
 * owner alive.
 */
package com.telbevel.consumer.myinterface;

import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class WebAppInterface {
    private WeakReference <VideoTimerCallback> videoTimerCallbackWeakReference;
    private WeakReference<GoogleSearchResultCallback> googleSearchResultCallbackWeakReference;

    /**
     * Each constructor fills only one reference, so an instance serves either the video methods or
     * getLatLong, and the other reference stays null.
     */
    public WebAppInterface(VideoTimerCallback timerCallback) {
        videoTimerCallbackWeakReference = new WeakReference<>(timerCallback);
    }

    public WebAppInterface(GoogleSearchResultCallback searchResultCallback) {
        googleSearchResultCallbackWeakReference = new WeakReference<>(searchResultCallback);
    }

    @JavascriptInterface
    public void onTick(String timerText) {
        // If the reference is null or its target was collected, the call throws and is caught, so
        // the JavaScript call only prints a stack trace.
        try {
            videoTimerCallbackWeakReference.get().onTick(timerText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void playVideo() {
        try {
            videoTimerCallbackWeakReference.get().playVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void fullScreen(String status) {
        try {
            videoTimerCallbackWeakReference.get().fullScreen(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void getLatLong(String latitude, String longitude, String location) {
        try {
            googleSearchResultCallbackWeakReference.get().location(latitude,longitude,location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
