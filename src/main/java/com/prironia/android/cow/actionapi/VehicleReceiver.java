package com.prironia.android.cow.actionapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;
import com.prironia.android.commoncow.util.BroadcastManager;
import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.vehicle.EndVehicleRentIntent;
import com.prironia.android.cow.intents.vehicle.RequestDamagesIntent;
import com.prironia.android.cow.intents.vehicle.RequestMissingEndRentalCriteriaIntent;
import com.prironia.android.cow.intents.vehicle.RequestVehicleInfoIntent;
import com.prironia.android.cow.intents.vehicle.RequestVehicleListAtStationIntent;
import com.prironia.android.cow.intents.vehicle.RequestVehicleListIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalV2Intent;
import com.prironia.android.cow.workflow.EndRentalCriteria;
import com.prironia.android.cow.workflow.VehicleController;
import com.prironia.common.geo.CustomerGeoCoordinateDto;

import java.text.MessageFormat;

/**
 * Communication interface for applications. Receives vehicle commands sent by applications and forwards them to the
 * VehicleController.
 * 
 * BroadcastReceiver is needed for the VehicleService as an wrapper-interface to applications.
 */
public class VehicleReceiver extends BroadcastReceiver {

	/**
	 * Log tag is the fully qualified class name.
	 */
	private static String TAG = VehicleReceiver.class.getName();

	private VehicleController vehicleController;
	private VehicleIntentSender vehicleIntentSender;

	/**
	 * Constructor
	 * 
	 * @param vehicleController VehicleController for vehicle start/end/reserve commands
	 * @param vehicleIntentSender Interface for sending Intents to registered apps
	 */
	public VehicleReceiver(VehicleController vehicleController, VehicleIntentSender vehicleIntentSender) {
		this.vehicleController = vehicleController;
		this.vehicleIntentSender = vehicleIntentSender;
	}

	/**
	 * Handle the "end rental" command
	 * 
	 * @param context application context
	 * @param intent information for the command execution (customer GPS position)
	 */
	private void endVehicleRent(Context context, Intent intent) {
		
		// The GPS extra may be absent, in which case null is forwarded to the controller as the
		// last known position.
		CustomerGeoCoordinateDto gpsState = (CustomerGeoCoordinateDto) intent.getSerializableExtra("CUSTOMER_GPS_POSITION");
		
		try {
			vehicleController.endVehicleRent(gpsState);
		} catch (ClientNotConnectedException e) {
			Log.e(TAG, "Error while executing end rent.", e);
			// When the backend client is offline the requesting apps are told so by a broadcast,
			// instead of the failure being left only in the log.
			vehicleIntentSender.sendDriverNotConnectedIntent(context);
		}
	}

	/**
	 * Handle the "request damages" command
	 * 
	 * @param intent information for the command execution
	 */
	private void requestDamages(Intent intent) {
		String vin = intent.getStringExtra("VIN");
		vehicleController.requestDamages(vin);
	}

	/**
	 * Handle the "request missing end rental criteria" intent
	 * 
	 * @param context application context
	 */
	private void requestMissingEndRentalCriteriaIntent(Context context) {
		EndRentalCriteria[] criteria = vehicleController.getMissingEndRentalCriteria();
		vehicleIntentSender.sendMissingEndRentalCriteriaIntent(context, criteria);
	}

	/**
	 * Handle the "request vehicle info" command
	 */
	private void requestVehicleInfo() {
		vehicleController.sendVehicleInfo();
	}

	/**
	 * Handle the "request vehicle list" command
	 * 
	 * @param locationId id of the location to retrieve vehicle list for
	 */
	private void requestVehicleList(long locationId) {
		vehicleController.sendVehicleList(locationId);
	}

	/**
	 * Handle the "request vehicle list at station" command
	 * 
	 * @param stationId id of the station to retrieve vehicles for
	 */
	private void requestVehicleListAtStation(long stationId) {
		// The station subscription is handled before the list is sent, so later updates for this
		// station are also received.
		vehicleController.handleVehicleSubscriptionForStation(stationId);
		vehicleController.sendVehicleListAtStation(stationId);
	}

	/**
	 * Handle a request for starting a rental
	 * 
	 * @param context application context
	 * @param intent which should be handled
	 */
	private void startVehicleRent(Context context, Intent intent) {
		
		String pin = intent.getStringExtra("PIN");
		String lvc = intent.getStringExtra("LVC");
		String vin = intent.getStringExtra("VIN");
		// A missing ACCOUNT_ID extra becomes -1 and is forwarded unchanged; nothing here rejects
		// it.
		long accountId = intent.getLongExtra("ACCOUNT_ID", -1);

		// The PIN is replaced by a fixed mask so it never reaches the log; the other parameters
		// are logged as sent.
		Log.i(TAG, MessageFormat.format("Processing StartRentalIntent, params: vin={0}, pin={1}, lvc={2}, accountId={3}", vin, "****", lvc, accountId));

		try {
			// A null feature version marks the original start-rental request, as opposed to the V2
			// call that passes 2.
			vehicleController.startVehicleRent(pin, lvc, vin, accountId, null);
		} catch (ClientNotConnectedException e) {
			Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), e);
			vehicleIntentSender.sendDriverNotConnectedIntent(context);
		}
	}

	/**
	 * Handle a v2 request for starting a rental
	 * 
	 * @param context application context
	 * @param intent which should be handled
	 */
	private void startVehicleRentV2(Context context, Intent intent) {
		
		String pin = intent.getStringExtra("PIN");
		String lvc = intent.getStringExtra("LVC");
		String vin = intent.getStringExtra("VIN");
		long accountId =  intent.getLongExtra("ACCOUNT_ID", -1);

		Log.i(TAG, MessageFormat.format("Processing StartRentalIntent, params: vin={0}, pin={1}, lvc={2}, accountId={3}", vin, "****", lvc, accountId));

		try {
			// The feature version 2 is what separates this path from startVehicleRent, which
			// passes null; the PIN, LVC, VIN and account extras are read the same way.
			vehicleController.startVehicleRent(pin, lvc, vin, accountId, 2);
		} catch (ClientNotConnectedException e) {
			Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), e);
			vehicleIntentSender.sendDriverNotConnectedIntent(context);
		}
	}

	/**
	 * Registers this receiver once for each supported action; shutdown removes all of them with a
	 * single unregister call.
	 */
	public void init(Context context) {

		Log.i(TAG, "init, registering intent receivers...");

		BroadcastManager broadcastManager = BroadcastManagerFactory.getBroadcastManager(context);
		broadcastManager.registerReceiver(this, new IntentFilter(StartRentalIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(StartRentalV2Intent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(EndVehicleRentIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestDamagesIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestVehicleListIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestMissingEndRentalCriteriaIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestVehicleInfoIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestVehicleListAtStationIntent.ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d(TAG, "Received intent from app: " + intent.getAction());

		String action = intent.getAction();
		if (EndVehicleRentIntent.ACTION.equals(action)) {
			endVehicleRent(context, intent);

		} else if (StartRentalV2Intent.ACTION.equals(action)) {
			startVehicleRentV2(context, intent);

		} else if (StartRentalIntent.ACTION.equals(action)) {
			startVehicleRent(context, intent);

		} else if (RequestDamagesIntent.ACTION.equals(action)) {
			requestDamages(intent);

		} else if (RequestVehicleListIntent.ACTION.equals(action)) {
			// The location id is read through the intent class's own static helper rather than a
			// raw extra key, so the key stays defined in one place.
			requestVehicleList(RequestVehicleListIntent.getLocationId(intent));
		
		} else if (RequestMissingEndRentalCriteriaIntent.ACTION.equals(action)) {
			requestMissingEndRentalCriteriaIntent(context);
		
		} else if (RequestVehicleInfoIntent.ACTION.equals(action)) {
			requestVehicleInfo();
		
		} else if (RequestVehicleListAtStationIntent.ACTION.equals(action)) {
			requestVehicleListAtStation(intent.getLongExtra(RequestVehicleListAtStationIntent.KEY_STATION, -1));
		
		} else {
			// Only the actions registered in init should arrive here, so this branch is a guard
			// that logs and drops anything else.
			Log.w(TAG, "Unknown intent action: " + action);
		}
	}

	/**
	 * Uses the same broadcast manager lookup as init, so the registrations made there are the ones
	 * removed.
	 */
	public void shutdown(Context context) {
		Log.i(TAG, "shutdown");
		BroadcastManager broadcastManager = BroadcastManagerFactory.getBroadcastManager(context);
		broadcastManager.unregisterReceiver(this);
	}

}
