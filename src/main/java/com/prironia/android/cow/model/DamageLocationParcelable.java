/*
 * Passes a damage location through a Parcel: writeToParcel writes one int, and CREATOR reads it
 * back by indexing values().
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels carry only the ordinal, so append new constants at the end.
 */
public enum DamageLocationParcelable implements Parcelable {
    L,
    LREAR,
    LFRONT,
    R,
    RREAR,
    RFRONT,
    REAR,
    FRONT,
    UNSPECIFIED;

    public static final Creator<DamageLocationParcelable> CREATOR = new Creator<DamageLocationParcelable>() {
        @Override
        public DamageLocationParcelable createFromParcel(Parcel in) {
            // With nine constants only 0 to 8 are valid; any other int throws
            // ArrayIndexOutOfBoundsException.
            return DamageLocationParcelable.values()[in.readInt()];
        }

        @Override
        public DamageLocationParcelable[] newArray(int size) {
            return new DamageLocationParcelable[size];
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
