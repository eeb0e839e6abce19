/*
 * Rebuilds AffectedPartParcelable values from a parcel by using the written int as an index into
 * values().
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AffectedPartParcelableCreator implements Parcelable.Creator<AffectedPartParcelable> {
    @Override
    public AffectedPartParcelable createFromParcel(Parcel in) {
        // An int outside 0 to 30 throws ArrayIndexOutOfBoundsException.
        return AffectedPartParcelable.values()[in.readInt()];
    }

    @Override
    public AffectedPartParcelable[] newArray(int size) {
        return new AffectedPartParcelable[size];
    }
}
