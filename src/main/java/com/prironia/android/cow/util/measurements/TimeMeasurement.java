/*
 * Times an interval in wall-clock milliseconds: start() records the start, finish() the end, and
 * getResult() returns their difference again later.
 */
package com.prironia.android.cow.util.measurements;

import android.util.Log;

public class TimeMeasurement {

	private static final String TAG = TimeMeasurement.class.getName();

	private long start = -1;
	private long finish = -1;

	protected TimeMeasurement() {

	}

	public long finish() {

		if (start == -1) {
			Log.i(TAG, "Measurement isn't started.");
		}

		this.finish = System.currentTimeMillis();

		// Without start(), start stays -1, so the result is the current epoch time plus one.
		return this.finish - this.start;
	}

	public long getResult() {

		if (this.start == -1 || this.finish == -1) {
			Log.i(TAG, "Measurement isn't finished.");
		}

		return this.finish - this.start;
	}

	public void start() {
		this.start = System.currentTimeMillis();
	}

}
