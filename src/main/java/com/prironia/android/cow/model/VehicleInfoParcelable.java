/*
 * Carries a smaller vehicle snapshot, namely vin, inside and outside cleanliness and fuel level,
 * across Android components as a Parcelable. writeToParcel writes the four fields in a fixed order
 * and the Parcel constructor, reached via CREATOR, reads them back in that order, so both must
 * change together.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleInfoParcelable implements Parcelable {

    private String vin;
    private CleannessParcelable inside;
    private CleannessParcelable outside;
    private int fuellevel;

    public VehicleInfoParcelable(String vin, CleannessParcelable inside, CleannessParcelable outside, int fuellevel) {
        this.vin = vin;
        this.inside = inside;
        this.outside = outside;
        this.fuellevel = fuellevel;
    }

    /**
     * Reads in the same order writeToParcel writes: vin, inside, outside, fuellevel; both
     * cleanliness values use the CleannessParcelable class loader.
     */
    VehicleInfoParcelable(Parcel in) {
        vin = in.readString();
        inside = in.readParcelable(CleannessParcelable.class.getClassLoader());
        outside = in.readParcelable(CleannessParcelable.class.getClassLoader());
        fuellevel = in.readInt();
    }

    public int getFuellevel() {
        return fuellevel;
    }

    public CleannessParcelable getInside() {
        return inside;
    }

    public CleannessParcelable getOutside() {
        return outside;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "VehicleInfoParcelable{" +
                "vin='" + vin + '\'' +
                ", inside=" + inside +
                ", outside=" + outside +
                ", fuellevel=" + fuellevel +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are part of the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(vin);
        parcel.writeParcelable(inside, flags);
        parcel.writeParcelable(outside, flags);
        parcel.writeInt(fuellevel);
    }

    /**
     * Static factory Android uses to recreate instances from a Parcel and to allocate arrays of
     * them.
     */
    public static final Parcelable.Creator<VehicleInfoParcelable> CREATOR = new Parcelable.Creator<VehicleInfoParcelable>() {
        public VehicleInfoParcelable createFromParcel(Parcel in) {
            return new VehicleInfoParcelable(in);
        }

        public VehicleInfoParcelable[] newArray(int size) {
            return new VehicleInfoParcelable[size];
        }
    };

}
