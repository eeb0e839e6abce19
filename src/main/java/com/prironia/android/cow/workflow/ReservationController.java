/*
 * Relays reservation traffic between the app and the backend. The request methods forward user
 * actions to the communication service, and the handle and update methods take server response
 * events, refresh the shared DataStore where needed and report results to the app through the
 * reservation intent sender. The booking and the calendar reservation list live in the DataStore
 * singleton, so the current and next queries read whatever the latest list event stored.
 * setCommunicationService and setContext must be called before use, since the constructor leaves
 * both fields unset, the request methods dereference the service, and every intent is sent with
 * the context field.
 */
package com.prironia.android.cow.workflow;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;
import com.prironia.android.cow.actionapi.ReservationIntentSender;
import com.prironia.android.cow.communication.BackendCommunicationService;
import com.prironia.android.cow.model.CalendarReservationData;
import com.prironia.common.acre.CalendarReservationDto;
import com.prironia.common.acre.CalendarReservationState;
import com.prironia.common.client.ACRECancelCalendarReservationResponseCode;
import com.prironia.common.client.ACRECreateCalendarReservationResponseCode;
import com.prironia.common.client.fromServer.S2C_BookingResponseEvent;
import com.prironia.common.client.fromServer.S2C_CalendarReservationListEvent;
import com.prironia.common.client.fromServer.S2C_CancelBookingResponseEvent;
import com.prironia.common.client.fromServer.S2C_CancelCalendarReservationResponseEvent;
import com.prironia.common.client.fromServer.S2C_CreateCalendarReservationResponse;
import com.prironia.common.driver.BookingDto;
import com.prironia.common.vehicle.BookingResponseResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ReservationController {
	private static String TAG = ReservationController.class.getName();

	private ReservationIntentSender reservationIntentSender;

	private BackendCommunicationService communicationService;
	private VehicleController vehicleController;

	private Context context;

	public ReservationController(ReservationIntentSender reservationIntentSender, VehicleController vehicleController) {
		this.reservationIntentSender = reservationIntentSender;
		this.vehicleController = vehicleController;
	}

	/**
	 * Copies the stored collection into a new list before sorting, so the DataStore's own
	 * collection is never reordered. Sorting by the STARTTIME comparator means a front-to-back
	 * scan returns the earliest-starting match first.
	 */
	private List<CalendarReservationDto> getSortedReservationList() {
		final Collection<CalendarReservationDto> unsorted = DataStore.getInstance().getCalendarReservationList();
		final ArrayList<CalendarReservationDto> calendarReservationDtos = new ArrayList<>(unsorted);
		Collections.sort(calendarReservationDtos, CalendarReservationDto.Comparators.STARTTIME);
		return calendarReservationDtos;
	}

	public void handleBookingResponse(S2C_BookingResponseEvent bookingResponseEvent) {
		S2C_BookingResponseEvent.ReturnCode result = bookingResponseEvent.getReturnCode();
		// On SUCCESS the returned booking is stored, and the vehicle list for the booked vehicle's
		// location is resent before the success intent goes out, so the app can show the vehicle's
		// new status. Any other return code goes straight to the failed intent, using the VIN
		// carried by the event itself, since no booking DTO is read on that path.
		if (result.equals(S2C_BookingResponseEvent.ReturnCode.SUCCESS) == true) {
			Log.i(TAG, MessageFormat.format("Callback: BookingResponse, result = {0}", result));
			BookingDto booking = bookingResponseEvent.getBookingDto();
			DataStore.getInstance().setBooking(booking);

			String vin = booking.getBookedVehicle().getVin();

			// update vehicle list to reflect the new vehicle status
			long locationId = booking.getBookedVehicle().getLocationIdAsLong();
			vehicleController.sendVehicleList(locationId);

			reservationIntentSender.sendReservationSuccessIntent(context, vin, booking.getExpirationTimestamp());
		} else {
			Log.i(TAG, MessageFormat.format("Callback: BookingResponse, result = {0}", result));
			reservationIntentSender.sendReservationFailedIntent(context, bookingResponseEvent.getVin(), result);
		}
	}

	public void handleCancelBookingResponse(S2C_CancelBookingResponseEvent cancelBookingResponseEvent) {
		BookingResponseResult result = cancelBookingResponseEvent.getCancelBookingResponseResult();
		if (result.equals(BookingResponseResult.SUCCESS) == true) {
			Log.i(TAG, MessageFormat.format("Callback: CancelBookingResponse, result = {0}", result));
			// The booking is read before cancelBooking clears it, so its location is still known
			// for the refresh below. If no booking was stored, the vehicle-list refresh is
			// skipped, but the success intent is still sent.
			BookingDto booking = DataStore.getInstance().getBooking();
			DataStore.getInstance().cancelBooking();

			// force vehicle list update after cancel booking
			if (booking != null) {
				long locationId = booking.getBookedVehicle().getLocationIdAsLong();
				vehicleController.sendVehicleList(locationId);
			}

			reservationIntentSender.sendCancelReservationSuccessIntent(context);
		} else if (result.equals(BookingResponseResult.FAILED) == true) {
			Log.i(TAG, MessageFormat.format("Callback: CancelBookingResponse, result = {0}", result));
			reservationIntentSender.sendCancelReservationFailedIntent(context);
		} else {
			// Results other than SUCCESS and FAILED are only logged, and the app receives no
			// intent for them.
			Log.e(TAG, MessageFormat.format("Callback: CancelBookingResponse, result = {0} unknown -> dropped", result));
		}
	}

	public void handleCancelCalendarReservationResponse(
		S2C_CancelCalendarReservationResponseEvent cancelCalendarReservationResponseEvent) {

		ACRECancelCalendarReservationResponseCode status = cancelCalendarReservationResponseEvent.getStatus();
		long calendarReservationId = cancelCalendarReservationResponseEvent.getCalendarReservationId();

		// Either status that comes with the event is a valid value or the value is unknown and we set the default
		if (status == null) {
			Log.w(TAG, "response code is null. Using default.");
			status = ACRECancelCalendarReservationResponseCode.UNKOWN_RESPONSE_CODE;
		}

		Log.i(
			TAG,
			MessageFormat.format("Callback: CancelCalendarReservationResponse, reservation id = {0},result = {1}",
				calendarReservationId, status.name()));

		if (status.equals(ACRECancelCalendarReservationResponseCode.SUCCESS)) {
			reservationIntentSender.sendCancelCalendarReservationSuccessIntent(context, calendarReservationId);
		} else {
			reservationIntentSender.sendCancelCalendarReservationFailedIntent(context, status, calendarReservationId);
		}
	}

	public void handleCreateCalendarReservationResponse(
		final S2C_CreateCalendarReservationResponse createReservationResponse) {

		ACRECreateCalendarReservationResponseCode response = createReservationResponse.getReturnCode();
		if (response.equals(ACRECreateCalendarReservationResponseCode.SUCCESS) == true) {
			Log.i(TAG, MessageFormat.format("Callback: CalendarReservationResponse, result = {0}", response));

			CalendarReservationDto reservation = createReservationResponse.getReservation();

			reservationIntentSender.sendCreateCalendarReservationSuccessIntent(context, reservation);
		} else {
			Log.i(TAG, MessageFormat.format("Callback: CalendarReservationResponse, result = {0}", response));
			reservationIntentSender.sendCreateCalendarReservationFailedIntent(context, response);

			// The failed intent is always sent first. PIN_LOCKED additionally makes the
			// communication service disconnect, so a later request may throw
			// ClientNotConnectedException.
			if (response.equals(ACRECreateCalendarReservationResponseCode.PIN_LOCKED)) {
				Log.i(TAG, "PIN locked. Performing disconnect.");
				communicationService.disconnectAfterPinLocked();
			}
		}
	}

	/**
	 * Each request method only forwards to the communication service. Its result arrives later as
	 * a server event handled by the matching handle method, and ClientNotConnectedException passes
	 * straight to the caller.
	 */
	public void requestBooking(String vin) throws ClientNotConnectedException {
		communicationService.sendRequestBookingAction(vin);
	}

	public void requestCancelBooking(String bookingId) throws ClientNotConnectedException {
		communicationService.sendRequestCancelBookingAction(bookingId);
	}

	public void requestCancelCalendarReservation(long calendarReservationId) throws ClientNotConnectedException {
		communicationService.sendRequestCancelCalendarReservationAction(calendarReservationId);
	}

	public void requestCreateCalendarReservation(CalendarReservationData calendarReservationData)
		throws ClientNotConnectedException {
		communicationService.sendRequestCreateCalendarReservationAction(calendarReservationData);
	}

	public void sendCalendarReservationList() {
		Log.i(TAG, "Sending calendar reservation list to app.");
		Collection<CalendarReservationDto> calendarReservationList = DataStore.getInstance()
			.getCalendarReservationList();
		// The collection is turned into an array sized to the list, so the app receives a snapshot
		// of every stored reservation in the collection's own order, unsorted.
		reservationIntentSender.sendUpdateCalendarReservationListIntent(
			context,
			calendarReservationList.toArray(new CalendarReservationDto[calendarReservationList.size()])
		);
	}

	public void sendCurrentCalendarReservation() {
		Log.i(TAG, "Sending current calendar reservation to app.");

		CalendarReservationDto reservation = null;

		// Picks the earliest-starting reservation in state EXECUTED. For example, with EXECUTED
		// reservations starting at 200 and 100, the sorted scan stops at the one starting at 100.
		// If none is EXECUTED, or the list is empty, null is sent to the app.
		final List<CalendarReservationDto> unsorted = getSortedReservationList();
		for (final CalendarReservationDto calendarReservation : unsorted) {
			if (CalendarReservationState.EXECUTED.equals(calendarReservation.getCalendarReservationState())) {
				reservation = calendarReservation;
				break;
			}
		}

		reservationIntentSender.sendCurrentCalendarReservationIntent(context, reservation);
	}

	public void sendNextCalendarReservation() {
		Log.i(TAG, "Sending next calendar reservation to app.");

		CalendarReservationDto reservation = null;

		final List<CalendarReservationDto> unsorted = getSortedReservationList();
		for (final CalendarReservationDto calendarReservation : unsorted) {
			// This uses the same earliest-first scan as the current reservation, but matches
			// PUBLISHED. The result is null when no reservation is published.
			if (CalendarReservationState.PUBLISHED.equals(calendarReservation.getCalendarReservationState()))  {
				reservation = calendarReservation;
				break;
			}
		}

		reservationIntentSender.sendNextCalendarReservationIntent(context, reservation);
	}

	public void setCommunicationService(BackendCommunicationService communicationService) {
		this.communicationService = communicationService;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The stored list is replaced wholesale and then pushed to the app, so later current and next
	 * queries work on this list only.
	 */
	public void updateCalendarReservationList(S2C_CalendarReservationListEvent calendarReservationListEvent) {
		Collection<CalendarReservationDto> calendarReservationList = calendarReservationListEvent
			.getCalendarReservationList();
		Log.i(TAG, "Callback: CalendarReservationList, reservationCount = " + calendarReservationList.size());
		DataStore.getInstance().setCalendarReservationList(calendarReservationList);
		sendCalendarReservationList();
	}

}
