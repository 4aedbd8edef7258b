/*
 * Checks the weekly image clean-up end to end. It finds the one WorkManager job tagged with
 * CleanThali55ImageDb's class name and reads its stored spec for period and constraints. It then
 * fills the image table and fakes charging to see the job empty it. waitFor polls the table while
 * driving the main looper, so constraint tracking and the worker run inside the test.
 */
package com.telbevel.consumer.service.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.telbevel.consumer.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The weekly Thali55 image clean-up that the app's start schedules. */
@RunWith(RobolectricTestRunner.class)
public class CleanThali55ImageDbTest {

    @Test
    public void theStartSchedulesAWeeklyCleanUpThatEmptiesTheTableOnceItsConstraintsAreMet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosByTag(CleanThali55ImageDb.class.getName()).get();
        // Exactly one job may carry this tag, so a start that scheduled it twice would fail here.
        assertEquals(1, works.size());
        String id = works.get(0).getId().toString();
        // Room refuses the main thread
        WorkSpec spec = CompletableFuture.supplyAsync(() ->
                WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        // Seven days is 604,800,000 milliseconds, the period the spec must hold.
        assertEquals(TimeUnit.DAYS.toMillis(7), spec.intervalDuration);
        assertTrue(spec.constraints.requiresCharging());
        assertTrue(spec.constraints.requiresStorageNotLow());

        DatabaseHelper database = new DatabaseHelper(app);
        database.SaveThali55ImageInDb(Arrays.asList("http://127.0.0.1/menu/1.png", "http://127.0.0.1/menu/2.png"));
        // The table is not empty, so this waits out the whole second, giving the job a chance to
        // run too early before the count is checked.
        waitFor(1000, database);
        assertEquals("not run before the device charges", 2, database.getAllThali55ImagesList().size());

        // The sticky intent reports the battery as charging on AC at 80 of 100, and the broadcast
        // after it announces charging; the charging constraint is judged from these.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.sendBroadcast(new Intent(BatteryManager.ACTION_CHARGING));
        waitFor(10000, database);
        assertEquals(0, database.getAllThali55ImagesList().size());
    }

    /** Lets WorkManager run until the table is empty, for at most the given time. */
    private static void waitFor(long millis, DatabaseHelper database) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!database.getAllThali55ImagesList().isEmpty() && System.currentTimeMillis() < end) {
            // Idling the main looper runs what WorkManager posted there; the sleep gives its
            // background threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
