/*
 * Lists the vehicle parts a damage can affect. Each value travels through an Android Parcel as one
 * int, its ordinal, which AffectedPartParcelableCreator maps back to a constant.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum AffectedPartParcelable implements Parcelable {
    ANTENNA,
    BODY,
    BUMPER,
    CARDREADER,
    DASHBOARD,
    EMERGENCYKIT,
    EMERGENCYTRIANGLE,
    ENGINE,
    FLOORCLOTH,
    FLOORMAT,
    FUELCARD,
    GEARSHIFT,
    ICESCRAPER,
    INTERIOR,
    KEY,
    LIGHTS,
    OUTSIDEMIRROR,
    PANE,
    PARKCARD,
    REGISTRATIONDOCUMENTS,
    RIM,
    ROOF,
    SAFETYVEST,
    SEAT,
    SPLASHBOARD,
    TELEMATICS,
    TIRE,
    TOUCHSCREEN,
    TRUNKLID,
    TURBOCHARGER,
    WIPER;

    /**
     * Android finds this field by name when it reads the enum back out of a parcel.
     */
    public static final Creator<AffectedPartParcelable> CREATOR = new AffectedPartParcelableCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so ENGINE goes out as 7 and WIPER as 30. The reading side
        // must use this exact constant order.
        dest.writeInt(ordinal());
    }
}
