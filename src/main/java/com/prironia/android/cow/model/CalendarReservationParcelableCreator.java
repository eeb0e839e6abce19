/*
 * Supplies the CREATOR for CalendarReservationParcelable. It delegates reading to the
 * package-private parcel constructor and allocates typed arrays for bulk reads.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CalendarReservationParcelableCreator implements Parcelable.Creator<CalendarReservationParcelable> {
    @Override
    public CalendarReservationParcelable createFromParcel(Parcel source) {
        return new CalendarReservationParcelable(source);
    }

    @Override
    public CalendarReservationParcelable[] newArray(int size) {
        return new CalendarReservationParcelable[size];
    }
}
