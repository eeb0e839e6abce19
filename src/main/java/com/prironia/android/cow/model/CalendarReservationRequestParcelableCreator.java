/*
 * Lets Android's parcel machinery rebuild CalendarReservationRequestParcelable through its
 * package-private parcel constructor and allocate arrays of it.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CalendarReservationRequestParcelableCreator implements Parcelable
        .Creator<CalendarReservationRequestParcelable> {

    @Override
    public CalendarReservationRequestParcelable createFromParcel(Parcel source) {
        return new CalendarReservationRequestParcelable(source);
    }

    @Override
    public CalendarReservationRequestParcelable[] newArray(int size) {
        return new CalendarReservationRequestParcelable[size];
    }
}
