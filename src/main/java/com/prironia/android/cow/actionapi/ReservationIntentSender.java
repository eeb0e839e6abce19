/*
 * Turns reservation outcomes into broadcasts for the app, covering two families: calendar
 * reservations and plain vehicle reservations identified by VIN. Each method logs, builds one
 * intent and sends it through the broadcast manager obtained from the given context, and no state
 * is kept between calls. Calendar reservation DTOs are converted to parcelables by
 * CalendarReservationParcelableFactory before being attached: single DTOs through createFromDto
 * and arrays through createFromDtoList. A plain reservation success wraps its VIN and time in a
 * ReservationParcelable. Failure intents carry the server's response or return code so receivers
 * can tell causes apart.
 */
package com.prironia.android.cow.actionapi;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.acre.CancelCalendarReservationFailedIntent;
import com.prironia.android.cow.intents.acre.CancelCalendarReservationSuccessIntent;
import com.prironia.android.cow.intents.acre.CreateCalendarReservationFailedIntent;
import com.prironia.android.cow.intents.acre.CreateCalendarReservationSuccessIntent;
import com.prironia.android.cow.intents.acre.CurrentCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.NextCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.UpdateCalendarReservationListIntent;
import com.prironia.android.cow.intents.reservation.CancelReservationFailedIntent;
import com.prironia.android.cow.intents.reservation.CancelReservationSuccessIntent;
import com.prironia.android.cow.intents.reservation.ReservationFailedIntent;
import com.prironia.android.cow.intents.reservation.ReservationSuccessIntent;
import com.prironia.android.cow.model.CalendarReservationParcelable;
import com.prironia.android.cow.model.CalendarReservationParcelableFactory;
import com.prironia.android.cow.model.ReservationParcelable;
import com.prironia.common.acre.CalendarReservationDto;
import com.prironia.common.client.ACRECancelCalendarReservationResponseCode;
import com.prironia.common.client.ACRECreateCalendarReservationResponseCode;
import com.prironia.common.client.fromServer.S2C_BookingResponseEvent;

/**
 * Intent sending class responsible for sending Reservation intents for broadcasting
 *
 */
public class ReservationIntentSender extends BaseIntentSender {

    private static final String TAG = ReservationIntentSender.class.getName();

    /**
     * Both the response code and the reservation id travel in the intent, so a receiver can match
     * the failure to the reservation it tried to cancel; neither appears in the log.
     */
    public void sendCancelCalendarReservationFailedIntent(Context context, ACRECancelCalendarReservationResponseCode responseCode, long reservationId) {
    	Log.i(TAG, "Sending CancelCalendarReservationFailedIntent.");
        CancelCalendarReservationFailedIntent intent = new CancelCalendarReservationFailedIntent(responseCode, reservationId);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Only the reservation id is sent, identifying which calendar reservation was cancelled.
     */
    public void sendCancelCalendarReservationSuccessIntent(Context context, long reservationId) {
    	Log.i(TAG, "Sending CancelCalendarReservationSuccessIntent.");
        CancelCalendarReservationSuccessIntent intent = new CancelCalendarReservationSuccessIntent(reservationId);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * The plain cancel outcomes carry no data at all; receivers learn only success or failure,
     * from the intent type.
     */
    public void sendCancelReservationFailedIntent(Context context) {
    	Log.i(TAG, "Sending CancelReservationFailedIntent.");
        CancelReservationFailedIntent intent = new CancelReservationFailedIntent();
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    public void sendCancelReservationSuccessIntent(Context context) {
    	Log.i(TAG, "Sending CancelReservationSuccessIntent.");
        CancelReservationSuccessIntent intent = new CancelReservationSuccessIntent();
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Creation failure carries only the response code and, unlike the cancel failure, no
     * reservation id.
     */
    public void sendCreateCalendarReservationFailedIntent(Context context, ACRECreateCalendarReservationResponseCode responseCode) {
    	Log.i(TAG, "Sending CreateCalendarReservationFailedIntent.");
        CreateCalendarReservationFailedIntent intent = new CreateCalendarReservationFailedIntent(responseCode);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * On success the created reservation is converted from its DTO and attached whole, so
     * receivers get the full reservation and not just an id.
     */
    public void sendCreateCalendarReservationSuccessIntent(Context context, CalendarReservationDto calendarReservation) {
    	Log.i(TAG, "Sending CreateCalendarReservationSuccessIntent.");
        CalendarReservationParcelable calendarReservationParcelable = CalendarReservationParcelableFactory.createFromDto(calendarReservation);
        CreateCalendarReservationSuccessIntent intent = new CreateCalendarReservationSuccessIntent(calendarReservationParcelable);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Current and next reservations go through the same DTO conversion and differ only in the
     * intent type, which tells receivers which of the two the reservation is.
     */
    public void sendCurrentCalendarReservationIntent(Context context, CalendarReservationDto calendarReservation) {
    	Log.i(TAG, "Sending CurrentCalendarReservationIntent.");
        CalendarReservationParcelable calendarReservationParcelable = CalendarReservationParcelableFactory.createFromDto(calendarReservation);
        CurrentCalendarReservationIntent intent = new CurrentCalendarReservationIntent(calendarReservationParcelable);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    public void sendNextCalendarReservationIntent(Context context, CalendarReservationDto calendarReservation) {
    	Log.i(TAG, "Sending NextCalendarReservationIntent.");
        CalendarReservationParcelable calendarReservationParcelable = CalendarReservationParcelableFactory.createFromDto(calendarReservation);
        NextCalendarReservationIntent intent = new NextCalendarReservationIntent(calendarReservationParcelable);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Failure carries the requested VIN and the booking return code from the server event, with no
     * parcelable wrapper.
     */
    public void sendReservationFailedIntent(Context context, String vin, S2C_BookingResponseEvent.ReturnCode returnCode) {
    	Log.i(TAG, "Sending ReservationFailedIntent.");
        ReservationFailedIntent intent = new ReservationFailedIntent(vin, returnCode);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Success builds a ReservationParcelable from the VIN and time and attaches it to the intent.
     */
    public void sendReservationSuccessIntent(Context context, String vin, long time) {
    	Log.i(TAG, "Sending ReservationSuccessIntent.");
        ReservationParcelable reservationParcelable = new ReservationParcelable(vin, time);
        ReservationSuccessIntent intent = new ReservationSuccessIntent(reservationParcelable);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * The whole array is converted in one factory call and sent in a single broadcast.
     */
    public void sendUpdateCalendarReservationListIntent(Context context, CalendarReservationDto[] calendarReservations) {
    	Log.i(TAG, "Sending UpdateCalendarReservationListIntent.");
        CalendarReservationParcelable[] parcelableReservationList = CalendarReservationParcelableFactory.createFromDtoList(calendarReservations);
        UpdateCalendarReservationListIntent intent = new UpdateCalendarReservationListIntent(parcelableReservationList);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }
}
