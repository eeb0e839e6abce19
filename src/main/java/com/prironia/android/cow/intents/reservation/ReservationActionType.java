/*
 * Enumerates reservation request and result actions. Their name() values serve as the action
 * strings of the reservation intents.
 */
package com.prironia.android.cow.intents.reservation;

import com.prironia.android.cow.intents.ActionType;

public enum ReservationActionType implements ActionType {
    ACTION_COW_RESERVATIONFAILED,
    ACTION_COW_RESERVATIONSUCCESS,
    ACTION_COW_CANCELRESERVATIONFAILED,
    ACTION_COW_CANCELRESERVATIONSUCCESS,
    ACTION_COW_REQUESTRESERVATION,
    ACTION_COW_REQUESTCANCELRESERVATION
}
