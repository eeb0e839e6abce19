package com.prironia.common.client.fromServer;

import com.prironia.common.client.ACRECancelCalendarReservationResponseCode;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;

/**
 * Sent by the server as a response to a request cancelling a calendar reservation.
 */
public class S2C_CancelCalendarReservationResponseEvent extends ServerBaseEvent {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -9166027006785242765L;

	/**
	 * The status of the calendar reservation
	 */
	private ACRECancelCalendarReservationResponseCode status;
	/**
	 * The reservationId of the calendar reservation to cancel
	 */
	private long calendarReservationId;

	/**
	 * Instantiates a new S2C cancel calendar reservation response event.
	 *
	 * @param status             the status of the calendar reservation
	 * @param calendarReservationId the reservationId of the calendar reservation to cancel
	 */
	public S2C_CancelCalendarReservationResponseEvent(ACRECancelCalendarReservationResponseCode status, long calendarReservationId) {
		// The timestamp is taken at construction time.
		super(null, System.currentTimeMillis());
		eventType = EventType.RESPONSE_CANCEL_CALENDAR_RESERVATION;
		this.status = status;
		this.calendarReservationId = calendarReservationId;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// Runs before the class check, so the base equals must reject null or the getClass call
		// below throws.
		if (!super.equals(o)) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}

		final S2C_CancelCalendarReservationResponseEvent that = (S2C_CancelCalendarReservationResponseEvent) o;

		if (calendarReservationId != that.calendarReservationId) {
			return false;
		}
		if (status != that.status) {
			return false;
		}

		return true;
	}

	/**
	 * @return the calendarReservationId
	 */
	public long getCalendarReservationId() {
		return this.calendarReservationId;
	}

	/**
	 * @return the status
	 */
	public ACRECancelCalendarReservationResponseCode getStatus() {
		return this.status;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Folds the 64-bit id into 32 bits the same way Long.hashCode does; for example, id 2^32+1
		// gives 1^1 = 0.
		result = 31 * result + (int) (calendarReservationId ^ (calendarReservationId >>> 32));
		result = 31 * result + (status != null ? status.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "S2C_CancelCalendarReservationResponseEvent [status=" + status + ", reservationId=" +
		       calendarReservationId + "]";
	}
}
