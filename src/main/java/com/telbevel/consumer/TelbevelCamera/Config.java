package com.telbevel.consumer.TelbevelCamera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the bill camera, kept in their own preferences file. newInstance returns one shared
 * instance built on the application context, so holding it never keeps an activity alive.
 */
public class Config {

    /**
     * The file name and keys are the stored contract; renaming them loses saved values.
     */
    private static final String PREF_NAME = "telbevel_camera_config";
    private static final String KEY_IS_FIRST_RUN = "is_first_run";

    private static Config config;
    private final SharedPreferences preferences;

    private Config(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static Config newInstance(Context context) {
        if (config == null) {
            config = new Config(context.getApplicationContext());
        }
        return config;
    }

    /**
     * Written with apply(), so the call returns before the value reaches disk.
     */
    public void setIsFirstRun(boolean isFirstRun) {
        preferences.edit().putBoolean(KEY_IS_FIRST_RUN, isFirstRun).apply();
    }
}
