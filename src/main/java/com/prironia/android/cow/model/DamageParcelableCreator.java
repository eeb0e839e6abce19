/*
 * Recreates DamageParcelable objects from a parcel through the public parcel constructor, and
 * creates typed arrays of them for Android's parcel machinery.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DamageParcelableCreator implements Parcelable.Creator<DamageParcelable> {
    @Override
    public DamageParcelable createFromParcel(Parcel source) {
        return new DamageParcelable(source);
    }

    @Override
    public DamageParcelable[] newArray(int size) {
        return new DamageParcelable[size];
    }
}
