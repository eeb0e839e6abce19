/*
 * Lifecycle states a calendar reservation can be in.
 */
package com.prironia.common.acre;

public enum CalendarReservationState {
    PUBLISHED,
    CANCELED,
    EXECUTED
}
