/*
 * Holds the inputs for a calendar reservation: a time span, start and end station ids, a driver
 * PIN and an optional account id. The fields are set once in the constructor and exposed only
 * through getters, with no parcel support.
 */
package com.prironia.android.cow.model;

import java.util.Date;

public class CalendarReservationData {

    private Date from;
    private Date until;
    private long fromStationId;
    private long toStationId;
    private String driverPin;
    /**
     * Boxed so it can be null when no account is given, unlike the primitive station ids, which
     * always hold a number.
     */
    private Long accountId;

    public CalendarReservationData(final Date from,
                                   final Date until,
                                   final long fromStationId,
                                   final long toStationId,
                                   final String driverPin,
                                   final Long accountId) {
        // The Date references are kept as given, not copied. Changing a passed Date afterwards
        // changes what getFrom and getUntil return.
        this.from = from;
        this.until = until;
        this.fromStationId = fromStationId;
        this.toStationId = toStationId;
        this.driverPin = driverPin;
        this.accountId = accountId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getDriverPin() {
        return driverPin;
    }

    public Date getFrom() {
        return from;
    }

    public long getFromStationId() {
        return fromStationId;
    }

    public long getToStationId() {
        return toStationId;
    }

    public Date getUntil() {
        return until;
    }

    @Override
    public String toString() {
        return "CalendarReservationData{" +
                "from=" + from +
                ", until=" + until +
                ", fromStationId=" + fromStationId +
                ", toStationId=" + toStationId +
                ", driverPin='" + driverPin + '\'' +
                ", accountId=" + accountId +
                '}';
    }
}
