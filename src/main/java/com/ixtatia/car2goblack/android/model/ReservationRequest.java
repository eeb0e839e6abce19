/*
 * Carries the data for a reservation request: start and end times, a from station and a to
 * station, a pin and the account id; only accountId is not final and can be reassigned later.
 */
package com.ixtatia.car2goblack.android.model;

import android.text.format.Time;

public class ReservationRequest {
    public final Time from;
    public final Time until;
    public final Station fromStation;
    public final Station toStation;
    public final String pin;
    public long accountId;

    public ReservationRequest(Time from, Time until, Station fromStation, Station toStation, String pin, long accountId) {
        this.from = from;
        this.until = until;
        this.fromStation = fromStation;
        this.toStation = toStation;
        this.pin = pin;
        this.accountId = accountId;
    }
}
