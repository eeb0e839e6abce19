/*
 * Bridges app-side reservation request broadcasts to a ReservationController. init registers this
 * receiver for seven request actions on the context's BroadcastManager, onReceive dispatches each
 * incoming action to a private handler, and shutdown unregisters it. Handlers with parameters read
 * them from intent extras, log them and call the controller. When the controller raises
 * ClientNotConnectedException, the handler logs it and replies through ReservationIntentSender
 * with a driver-not-connected intent instead of letting the exception escape. The list, next and
 * current queries take no parameters and have no such handling, and init must run before any
 * request can be delivered.
 */
package com.prironia.android.cow.actionapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;
import com.prironia.android.commoncow.util.BroadcastManager;
import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.acre.RequestCalendarReservationListIntent;
import com.prironia.android.cow.intents.acre.RequestCancelCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestCreateCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestCurrentCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestNextCalendarReservationIntent;
import com.prironia.android.cow.intents.reservation.RequestCancelReservationIntent;
import com.prironia.android.cow.intents.reservation.RequestReservationIntent;
import com.prironia.android.cow.model.CalendarReservationData;
import com.prironia.android.cow.model.CalendarReservationRequestParcelable;
import com.prironia.android.cow.workflow.ReservationController;

import java.text.MessageFormat;
import java.util.Date;

public class ReservationReceiver extends BroadcastReceiver {
	private static final String TAG = ReservationReceiver.class.getName();
	
	/**
	 * Receives every request; both collaborators come from the caller and are held for the
	 * receiver's lifetime.
	 */
	private final ReservationController reservationController;
	private ReservationIntentSender reservationIntentSender;
	
	public ReservationReceiver(ReservationController reservationController,
			ReservationIntentSender reservationIntentSender) {

		this.reservationController = reservationController;
		this.reservationIntentSender = reservationIntentSender;
	}
	
	/**
	 * Copies each field of the incoming parcelable one to one into a CalendarReservationData; the
	 * parcelable must be non-null because each getter is called on it directly.
	 */
	private CalendarReservationData createCalendarReservationDataFromParcelable(
			CalendarReservationRequestParcelable includedParcelable) {
		final Date from = includedParcelable.getFrom();
		final Date until = includedParcelable.getUntil();
		final long fromStationId = includedParcelable.getFromStationId();
		final long toStationId = includedParcelable.getToStationId();
		final String driverPin = includedParcelable.getDriverPin();
		final Long accountId = includedParcelable.getAccountId();
		final CalendarReservationData data = new CalendarReservationData(from, until, fromStationId, toStationId, driverPin, accountId);
		return data;
	}

	/**
	 * Compares the action against each supported constant in turn; an action matching none falls
	 * through with no log line and no reply.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Log.i(TAG, "Received intent from app: " + action);

		if (RequestCancelReservationIntent.ACTION.equals(action)) {
			requestCancelReservation(context, intent);
		} else if (RequestReservationIntent.ACTION.equals(action)) {
			requestReservation(context, intent);
		} else if (RequestCreateCalendarReservationIntent.ACTION.equals(action)) {
			requestCreateCalendarReservation(context, intent);
		} else if (RequestCalendarReservationListIntent.ACTION.equals(action)) {
			// The list, next and current queries read no extras and leave it to the controller to
			// send the answer, so no reply is built here.
			requestCalendarReservationList();
		} else if (RequestNextCalendarReservationIntent.ACTION.equals(action)) {
			requestNextCalendarReservation();
		} else if (RequestCurrentCalendarReservationIntent.ACTION.equals(action)) {
			requestCurrentCalendarReservation();
		} else if (RequestCancelCalendarReservationIntent.ACTION.equals(action)) {
			requestCancelCalendarReservation(context, intent);
		}
	}

	private void requestNextCalendarReservation() {
		this.reservationController.sendNextCalendarReservation();
	}

	private void requestCalendarReservationList() {
		this.reservationController.sendCalendarReservationList();
		
	}

	/**
	 * Reads the request from the CALENDAR_RESERVATION_REQUEST extra; the cast assumes the sender
	 * stored exactly this parcelable type under that key.
	 */
	private void requestCreateCalendarReservation(Context context, Intent intent) {
		try {
			CalendarReservationRequestParcelable includedParcelable = (CalendarReservationRequestParcelable) intent.getParcelableExtra("CALENDAR_RESERVATION_REQUEST");
			Log.i(TAG, MessageFormat.format(
					"Processing RequestCreateCalendarReservationIntent, params: includedParcelable = {0}",
					includedParcelable));

			CalendarReservationData data = createCalendarReservationDataFromParcelable(includedParcelable);
			reservationController.requestCreateCalendarReservation(data);
		} catch (ClientNotConnectedException ex) {
			// A disconnected client is reported back to the app rather than rethrown, so the
			// exception does not leave onReceive.
			Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), ex);
			reservationIntentSender.sendDriverNotConnectedIntent(context);
		}
	}

	private void requestReservation(Context context, Intent intent) {
		try {
			// An absent VIN extra yields null, which is logged and passed to the controller
			// unchanged.
			String vin = intent.getStringExtra("VIN");
			Log.i(TAG, MessageFormat.format(
					"Processing RequestReservationIntent, params: vin = {0}",
					vin));

			reservationController.requestBooking(vin);
		} catch (ClientNotConnectedException ex) {
			Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), ex);
			reservationIntentSender.sendDriverNotConnectedIntent(context);
		}
	}

	private void requestCancelReservation(Context context, Intent intent) {
		try {
			String vin = intent.getStringExtra("VIN");
			Log.i(TAG, MessageFormat.format(
					"Processing RequestCancelReservationIntent, params: vin = {0}",
					vin));

			reservationController.requestCancelBooking(vin);
		} catch (ClientNotConnectedException ex) {
			Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), ex);
			reservationIntentSender.sendDriverNotConnectedIntent(context);
		}
	}
	
	private void requestCancelCalendarReservation(Context context, Intent intent) {
		try {
			// Defaults to 0 when the extra is missing, so the controller receives 0 as the
			// reservation id in that case.
			long reservationId = intent.getLongExtra("CALENDAR_RESERVATION_ID", 0);
			Log.i(TAG, MessageFormat.format(
					"Processing RequestCancelCalendarReservationIntent, params: reservationId = {0}",
					reservationId));

			reservationController.requestCancelCalendarReservation(reservationId);
		} catch (ClientNotConnectedException ex) {
			Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), ex);
			reservationIntentSender.sendDriverNotConnectedIntent(context);
		}
	}
	
	private void requestCurrentCalendarReservation() {
		this.reservationController.sendCurrentCalendarReservation();
	}

	/**
	 * Registers one filter per action, seven in all, matching the seven branches of onReceive; an
	 * action added to onReceive also needs a filter here or it is never delivered.
	 */
	public void init(Context context) {
		Log.i(TAG, "init, registering receivers");
		BroadcastManager broadcastManager = BroadcastManagerFactory.getBroadcastManager(context);
		broadcastManager.registerReceiver(this, new IntentFilter(RequestReservationIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestCancelReservationIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestCreateCalendarReservationIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestCalendarReservationListIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestCancelCalendarReservationIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestNextCalendarReservationIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(RequestCurrentCalendarReservationIntent.ACTION));
	}
	

	/**
	 * Unregisters through the manager taken from the given context, the same lookup init used.
	 */
	public void shutdown(Context context) {
		Log.i(TAG, "shutdown");
		BroadcastManagerFactory.getBroadcastManager(context).unregisterReceiver(this);
	}

}
