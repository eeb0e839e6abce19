/*
 * Carries a reservation across a Parcel as a vin string and a long expirationDate; CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReservationParcelable implements Parcelable {
    public static final Creator<ReservationParcelable> CREATOR = new Creator<ReservationParcelable>() {
        @Override
        public ReservationParcelable createFromParcel(Parcel in) {
            return new ReservationParcelable(in);
        }

        @Override
        public ReservationParcelable[] newArray(int size) {
            return new ReservationParcelable[size];
        }
    };
    private String vin;
    private long expirationDate;

    /**
     * Reads vin then expirationDate, the same order writeToParcel writes them; swapping either
     * side would misread the Parcel.
     */
    ReservationParcelable(Parcel in) {
        this.vin = in.readString();
        this.expirationDate = in.readLong();
    }

    /**
     * Nothing is validated here: vin may be null and expirationDate is stored as given.
     */
    public ReservationParcelable(String vin, long expirationDate) {
        this.vin = vin;
        this.expirationDate = expirationDate;
    }

    public int describeContents() {
        return 0;
    }

    public long getExpirationDate() {
        return this.expirationDate;
    }

    public String getVin() {
        return this.vin;
    }

    public String toString() {
        return "ReservationParcelable{vin=\'" + this.vin + '\'' + ", expirationDate=" + this.expirationDate + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null vin comes back as null after the round trip.
        dest.writeString(this.vin);
        dest.writeLong(this.expirationDate);
    }
}
