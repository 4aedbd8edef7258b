package com.telbevel.consumer.utils;

import android.view.View;

/**
 * Generates ids for views built in code.
 */
public class ViewIdGenerator {

    private ViewIdGenerator() {
    }

    /**
     * Generates a value suitable for View.setId. The values come from View.generateViewId, so
     * they stay below 0x00FFFFFF and never clash with the aapt-generated ids (0x7f......), and no
     * two calls return the same id while the process lives.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
