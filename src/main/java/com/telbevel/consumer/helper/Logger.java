package com.telbevel.consumer.helper;

import android.util.Log;

/**
 * Static log helpers writing to android.util.Log.
 */
public class Logger {

    private Logger() {
    }

    /**
     * Logs a message at error level.
     *
     * @param tag the log tag
     * @param msg the message
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs a message at info level.
     *
     * @param tag the log tag
     * @param msg the message
     */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
