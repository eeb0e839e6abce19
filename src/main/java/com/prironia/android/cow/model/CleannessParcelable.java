/*
 * Passes a cleanness value through a Parcel: writeToParcel writes one int, and CREATOR reads it
 * back by indexing values().
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels carry only the ordinal, so append new constants at the end.
 */
public enum CleannessParcelable implements Parcelable {
    GOOD,
    BAD;

    public static final Creator<CleannessParcelable> CREATOR = new Creator<CleannessParcelable>() {
        @Override
        public CleannessParcelable createFromParcel(Parcel in) {
            // With two constants only 0 and 1 are valid; any other int throws
            // ArrayIndexOutOfBoundsException.
            return CleannessParcelable.values()[in.readInt()];
        }

        @Override
        public CleannessParcelable[] newArray(int size) {
            return new CleannessParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
