/*
 * Wall-clock stopwatch in milliseconds: start() stamps the start time, finish() stamps the end and
 * returns the difference, and getResult() returns that difference again later. Both fields hold -1
 * until set, and the checks only log.
 */
package com.prironia.android.commoncow.util.measurements;

import android.util.Log;

public class TimeMeasurement {

    private final static String TAG = TimeMeasurement.class.getName();
    private long start     = -1;
    private long finish    = -1;

    protected TimeMeasurement() {}

    public long finish() {
        if(start == -1) {
            Log.i(TAG, "Measurement isn't started.");
        }
        finish = System.currentTimeMillis();
        return finish-start;
    }

    public long getResult() {
        if(start == -1 || finish == -1) {
            Log.i(TAG, "Measurement isn't finished.");
        }
        return finish-start;
    }

    public void start() {
        start = System.currentTimeMillis();
    }

}
