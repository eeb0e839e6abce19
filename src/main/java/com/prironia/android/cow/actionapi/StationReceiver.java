/*
 * Receives app broadcasts asking for station data and forwards them to a StationController. init
 * registers this receiver for the two request actions, onReceive dispatches by action, and
 * shutdown unregisters it. The controller produces any reply; this class only pulls the station id
 * out of timetable requests.
 */
package com.prironia.android.cow.actionapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prironia.android.commoncow.util.BroadcastManager;
import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.acre.RequestStationListIntent;
import com.prironia.android.cow.intents.acre.RequestStationTimetableIntent;
import com.prironia.android.cow.workflow.StationController;

import java.text.MessageFormat;

public class StationReceiver extends BroadcastReceiver {
	private static String TAG = StationReceiver.class.getName();

	private StationController stationController;

	public StationReceiver(StationController stationController) {
		this.stationController = stationController;
	}

	private void requestStationList() {
		stationController.sendStationList();
	}

	private void requestStationTimetable(Intent intent) {
		// Uses -1 when the STATION_ID extra is missing, so the controller gets -1 instead of an
		// error.
		long stationId = intent.getLongExtra("STATION_ID", -1);
		
		Log.i(TAG, MessageFormat.format("Processing RequestStationTimetableIntent, params: stationId = {0}", stationId));
		
		stationController.sendStationTimetable(stationId);
	}

	/**
	 * Registers one filter per handled action; shutdown unregisters them.
	 */
	public void init(Context context) {
		Log.i(TAG, "init");
		
		BroadcastManager bm = BroadcastManagerFactory.getBroadcastManager(context);
		
		bm.registerReceiver(this, new IntentFilter(RequestStationListIntent.ACTION));
		bm.registerReceiver(this, new IntentFilter(RequestStationTimetableIntent.ACTION));
	}

	/**
	 * Reads the action once and compares it with both constants; any other action is logged as a
	 * warning and otherwise ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Received intent from app: " + intent.getAction());
		
		String action = intent.getAction();
	
		if (RequestStationListIntent.ACTION.equals(action)) {
			requestStationList();
		} else if (RequestStationTimetableIntent.ACTION.equals(action)) {
			requestStationTimetable(intent);
		} else {
			Log.w(TAG, "Unknown intent action: " + action);
		}
	}

	/**
	 * Unregisters through the manager from the given context, the same lookup init uses.
	 */
	public void shutdown(Context context) {
		Log.i(TAG, "shutdown");
		BroadcastManagerFactory.getBroadcastManager(context).unregisterReceiver(this);
	}
}
