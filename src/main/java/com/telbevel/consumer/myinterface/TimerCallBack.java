/*
 * Receives timer ticks with the whole minutes still remaining.
 */
package com.telbevel.consumer.myinterface;

public interface TimerCallBack {

    void OnTick(int minutesRemaining);
}
