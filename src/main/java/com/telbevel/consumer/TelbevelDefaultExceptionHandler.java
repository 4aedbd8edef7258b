/*
 * Handles an uncaught exception by tagging the crash report with the user id and the current
 * activity and fragment names, then logging the throwable to Crashlytics. It then schedules
 * SplashActivity to open one second later through AlarmManager and ends the process with exit code
 * 2.
 */
package com.telbevel.consumer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.telbevel.consumer.helper.AppSharedPreference;

public class TelbevelDefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
    private TelbevelApplication telbevelApplication;

    /**
     * Constructor for default exception handler
     *
     * @param applicationContext context of application
     * @param context            context of activity present on app when exception thrown
     */
    public TelbevelDefaultExceptionHandler(TelbevelApplication applicationContext, Context context) {
        this.telbevelApplication = applicationContext;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Reports Not Login when no user id is stored.
            String userId = "Not Login";
            AppSharedPreference sharedPreferences = AppSharedPreference.getInstance(telbevelApplication);
            if (sharedPreferences.getUserId() != null) {
                userId = sharedPreferences.getUserId();
            }
            if (TelbevelApplication.getCurrentActivityName() != null) {
                Crashlytics.setString("CURRENT_ACTIVITY_NAME", TelbevelApplication.getCurrentActivityName());
            }
            if (TelbevelApplication.getCurrentFragmentName() != null) {
                Crashlytics.setString("CURRENT_FRAGMENT_NAME", TelbevelApplication.getCurrentFragmentName());
            }
            String message = "UserId: " + userId + ", " + "Exception is: " + throwable.getMessage();
            Crashlytics.log(Log.ERROR, "Fatal Crash", message);
            Crashlytics.logException(throwable);
            Intent launchIntent = new Intent(telbevelApplication, SplashActivity.class);
            // These flags start the splash screen in a new task with the old task cleared.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(telbevelApplication.getBaseContext(), 0, launchIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) telbevelApplication.getBaseContext().getSystemService(Context.ALARM_SERVICE);
            // RTC counts in wall-clock time and does not wake a sleeping device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
            // Exit must come after the alarm is set; if any earlier step throws, the catch only
            // prints the trace, and the process is neither restarted nor exited here.
            System.exit(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
