/*
 * Passes a station asset category through a Parcel: writeToParcel writes one int, and CREATOR
 * reads it back by indexing values().
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels carry only the ordinal, so append new constants at the end.
 */
public enum StationAssetCategoryParcelable implements Parcelable {
    FLOORPLAN,
    PICTURE;

    public static final Creator<StationAssetCategoryParcelable> CREATOR = new Creator<StationAssetCategoryParcelable>() {
        @Override
        public StationAssetCategoryParcelable createFromParcel(Parcel in) {
            // With two constants only 0 and 1 are valid; any other int throws
            // ArrayIndexOutOfBoundsException.
            return StationAssetCategoryParcelable.values()[in.readInt()];
        }

        @Override
        public StationAssetCategoryParcelable[] newArray(int size) {
            return new StationAssetCategoryParcelable[size];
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
