/*
 * Runs as a WorkManager background task that builds a DatabaseHelper and asks it to clear the
 * thali55 image data, then reports success.
 */
package com.telbevel.consumer.service.jobs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telbevel.consumer.database.DatabaseHelper;

/**
 * Clean the thali55 image table; scheduled every seven days
 */

public class CleanThali55ImageDb extends Worker {
    public CleanThali55ImageDb(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        DatabaseHelper databaseHelper = new DatabaseHelper();
        // No result is read back, so the task ends with success unless this call throws.
        databaseHelper.cleanThali55Image();
        return Result.success();
    }
}
