/*
 * Rebuilds an EnvironmentParcelable from a Parcel through its package-private Parcel constructor,
 * and allocates typed arrays for the Parcelable framework.
 */
package com.prironia.android.commoncow.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EnvironmentParcelableCreator implements
Parcelable.Creator<EnvironmentParcelable> {

	@Override
	public EnvironmentParcelable createFromParcel(Parcel source) {
		return new EnvironmentParcelable(source);
	}

	@Override
	public EnvironmentParcelable[] newArray(int size) {
		return new EnvironmentParcelable[size];
	}
}
