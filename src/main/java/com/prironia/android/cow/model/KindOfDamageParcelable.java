/*
 * Passes a kind of damage through a Parcel: writeToParcel writes one int, and CREATOR reads it
 * back by indexing values().
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels carry only the ordinal, so append new constants at the end.
 */
public enum KindOfDamageParcelable implements Parcelable {
    DAMAGED,
    DENT,
    DIRTY,
    LOSSOFPOWER,
    MAKESNOISE,
    MISSING,
    NOTSTARTING,
    NOTWORKING,
    SCRATCH,
    WRONGFUEL;

    public static final Creator<KindOfDamageParcelable> CREATOR = new Creator<KindOfDamageParcelable>() {
        @Override
        public KindOfDamageParcelable createFromParcel(Parcel in) {
            // With ten constants only 0 to 9 are valid; any other int throws
            // ArrayIndexOutOfBoundsException.
            return KindOfDamageParcelable.values()[in.readInt()];
        }

        @Override
        public KindOfDamageParcelable[] newArray(int size) {
            return new KindOfDamageParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored.
        dest.writeInt(ordinal());
    }
}
