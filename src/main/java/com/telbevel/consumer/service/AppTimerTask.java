/*
 * Runs as a TimerTask that updates read times across all tables, catching exceptions so a failure
 * does not cancel the Timer.
 */
package com.telbevel.consumer.service;

import com.telbevel.consumer.database.DatabaseHelper;

import java.util.TimerTask;

public class AppTimerTask extends TimerTask {

    @Override
    public void run() {
        try {

            new DatabaseHelper().updateReadTimeAllTable();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
