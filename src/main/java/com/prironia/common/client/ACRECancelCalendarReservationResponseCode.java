package com.prironia.common.client;

/*
 * enumeration for possible response codes for canceling a calendar reservation
 */
public enum ACRECancelCalendarReservationResponseCode {
    /**
     * Outcomes of cancelling a calendar reservation.
     */
    SUCCESS,
    RESERVATION_NOT_EXISTING,
    RESERVATION_ALREADY_IN_PROGRESS,
    UNKOWN_RESPONSE_CODE
}
