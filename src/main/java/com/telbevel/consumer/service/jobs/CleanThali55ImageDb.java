package com.telbevel.consumer.service.jobs;

import androidx.annotation.NonNull;
import androidx.work.Worker;

import com.telbevel.consumer.database.DatabaseHelper;

/**
 * Clean the thali55 image table; scheduled every seven days
 */

public class CleanThali55ImageDb extends Worker {
    /**
     * Always reports success, so WorkManager never retries a run of this cleanup.
     */
    @NonNull
    @Override
    public Result doWork() {
        DatabaseHelper databaseHelper = new DatabaseHelper();
        databaseHelper.cleanThali55Image();
        return Result.SUCCESS;
    }
}
