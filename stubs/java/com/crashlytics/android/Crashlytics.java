// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served here): the static
// reporting calls the app makes, written to the app's log (android.util.Log, tag "Crashlytics")
// instead of being sent to a crash-reporting server.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setBool(String key, boolean value) {
        Log.i(TAG, "key " + key + " = " + value);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, "key " + key + " = " + value);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user id = " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email = " + email);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name = " + name);
    }

    /** Logs msg at the given android.util.Log priority under tag. */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
    }

    /** Records a non-fatal exception with its stack trace. */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
