/*
 * Passes driver problem reports from the app to DriverController. init registers this receiver
 * with a ProblemIntentFilter, and onReceive forwards the PROBLEM_DESCRIPTION_STRING extra of a
 * ReportProblemIntent to reportDriverMessage. shutdown unregisters it again.
 */
package com.prironia.android.cow.actionapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.driver.ProblemIntentFilter;
import com.prironia.android.cow.intents.driver.ReportProblemIntent;
import com.prironia.android.cow.workflow.DriverController;

import java.text.MessageFormat;

public class ProblemReceiver extends BroadcastReceiver {

	private static String TAG = ProblemReceiver.class.getName();

	private DriverController driverController;

	public ProblemReceiver(DriverController driverController) {
		this.driverController = driverController;
	}

	public void init(Context context) {
		Log.i(TAG, "init");
		BroadcastManagerFactory.getBroadcastManager(context).registerReceiver(this, new ProblemIntentFilter());
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(TAG, "Received intent from app: " + intent.getAction());

		// Actions other than ReportProblemIntent.ACTION have no effect beyond the receipt log
		// line.
		if (ReportProblemIntent.ACTION.equals(intent.getAction())) {
			try {
				String problemDesc = intent.getStringExtra("PROBLEM_DESCRIPTION_STRING");
				Log.i(TAG, MessageFormat.format("Processing ReportProblemIntent, params: problemDesc = {0}", problemDesc));
				driverController.reportDriverMessage(problemDesc);

			} catch (Exception e) {
				// Any exception raised while reading the extra or reporting is caught and only
				// logged; no reply broadcast goes back to the app.
				Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), e);
			}
		}
	}

	public void shutdown(Context context) {
		Log.i(TAG, "shutdown");
		BroadcastManagerFactory.getBroadcastManager(context).unregisterReceiver(this);
	}
}
