package com.telbevel.consumer.helper;

/**
 * Holder of application enums.
 */
public final class AppEnum {

    private AppEnum() {
    }

    /**
     * Value a WebViewInterface host receives in its callback.
     */
    public enum WebViewEnum {
    }
}
