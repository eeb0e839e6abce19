/*
 * Outcomes that creating a calendar reservation can report: success, or a rejection tied to
 * limits, time span, date checks, station capacity or activity, driver or account lookup,
 * permissions, PIN checks, or the location of the start and destination stations.
 */
package com.prironia.common.client;

/*
 * enumeration for possible response codes for creating calendar reservation
 */
public enum ACRECreateCalendarReservationResponseCode {
    /**
     * No explicit codes are attached, so only name and ordinal identify a constant, and inserting
     * a constant shifts the ordinals of those after it.
     */
    SUCCESS,
    NOT_ALLOWED,
    MAX_LIMIT_REACHED,
    HAS_RESERVATION_IN_SAME_TIMESPAN,
    RESERVATION_TIMESPAN_TOO_LONG,
    RESERVATION_TOO_DISTANT_IN_THE_FUTURE,
    STATION_NOTAVAILABLE,
    NOT_ENOUGH_VEHICLE_CAPACITY_ON_START_STATION,
    NOT_ENOUGH_PARKING_CAPACITY_ON_DESTINATION_STATION,
    DATE_PLAUSIBILITY_CHECK,
    UNKOWN_RESPONSE_CODE,
    DRIVER_NOT_FOUND,
    ACCOUNT_NOT_FOUND,
    NO_PERMISSION_FOR_ACCOUNTTYPE,
    START_STATION_IS_NOT_ACTIVE,
    DEST_STATION_IS_NOT_ACTIVE,
    PIN_WRONG,
    PIN_LOCKED,
    START_AND_DESTINATION_STATION_NOT_IN_SAME_LOCATION;
}
