/*
 * Passes a driver account type through a Parcel: writeToParcel writes one int, and CREATOR reads
 * it back by indexing values().
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels carry only the ordinal, so append new constants at the end.
 */
public enum DriverAccountTypeParcelable implements Parcelable {
    SERVICE,
    OWNER,
    ALIEN;

    public static final Creator<DriverAccountTypeParcelable> CREATOR = new Creator<DriverAccountTypeParcelable>() {
        @Override
        public DriverAccountTypeParcelable createFromParcel(Parcel in) {
            // With three constants only 0 to 2 are valid; any other int throws
            // ArrayIndexOutOfBoundsException.
            return DriverAccountTypeParcelable.values()[in.readInt()];
        }

        @Override
        public DriverAccountTypeParcelable[] newArray(int size) {
            return new DriverAccountTypeParcelable[size];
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
