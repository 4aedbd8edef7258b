/*
 * Static helpers that schedule the app's background jobs with WorkManager. They enqueue an
 * immediate one-shot receipt deletion, schedule a weekly image-table cleanup that waits for
 * charging and enough free storage, and cancel every scheduled job.
 */
package com.telbevel.consumer.service.jobs;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class WorkUtils {
    public static final void deleteReceiptWork(){
        OneTimeWorkRequest deleteJob = new OneTimeWorkRequest.Builder(ReceiptDeleteWork.class).build();
        WorkManager.getInstance().enqueue(deleteJob);
    }

    public static final void cleanThali55DB(){
        Constraints constraints = new Constraints.Builder()
                .setRequiresStorageNotLow(true)
                .setRequiresCharging(true)
                .build();

        // run every seven days
        PeriodicWorkRequest cleanDb= new PeriodicWorkRequest.Builder(CleanThali55ImageDb.class, 7, TimeUnit.DAYS)
                .setConstraints(constraints)
                .build();

        // Plain enqueue with no unique name, so each call adds another weekly request beside any
        // already scheduled.
        WorkManager.getInstance().enqueue(cleanDb);

    }

    public static final void clearAllWorks(){
        // This also cancels the weekly cleanup, so cleanThali55DB must be called again to restore
        // it.
        WorkManager.getInstance().cancelAllWork();
    }
}
