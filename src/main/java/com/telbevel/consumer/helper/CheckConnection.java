package com.telbevel.consumer.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telbevel.consumer.TelbevelApplication;

/**
 * Tells whether the device currently has a network connection.
 */
public class CheckConnection {

    private CheckConnection() {
    }

    /**
     * Checks the active network through the application context, so it can be called from any
     * screen, adapter or background task without a Context argument.
     *
     * @return true when there is an active network and it is connected
     */
    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TelbevelApplication.getmContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
