package com.telbevel.consumer.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows short, long and top-of-screen toasts.
 */
public class ToastMessage {

    /**
     * Single shared instance. It keeps the application context, so a screen passed in is not held
     * after it closes.
     */
    private static ToastMessage instance;
    private Context context;

    private ToastMessage(Context context) {
        this.context = context;
    }

    /**
     * Gets the ToastMessage instance.
     */
    public static ToastMessage getInstance(Context context) {
        if (instance == null)
            instance = new ToastMessage(context.getApplicationContext());
        return instance;
    }

    /**
     * Shows the message for a short time.
     */
    public void showSmallMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message for a long time.
     */
    public void showLongMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the message for a short time near the top of the screen.
     */
    public void showToastInTopMessage(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
        toast.show();
    }
}
