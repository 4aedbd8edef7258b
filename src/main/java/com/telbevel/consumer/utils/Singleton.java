package com.telbevel.consumer.utils;

import android.webkit.WebView;

/**
 * Process-wide holder for a WebView that must outlive a single screen.
 */
public class Singleton {

    private static Singleton instance;

    private WebView webView;

    private Singleton() {
    }

    /**
     * Gets the Singleton instance.
     */
    public static Singleton getInstance() {
        if (instance == null)
            instance = new Singleton();
        return instance;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Stores the WebView; null releases the one held.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
