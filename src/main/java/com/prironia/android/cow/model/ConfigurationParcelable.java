/*
 * Carries one float, the minimum vehicle distance, through an Android Parcel. Its Creator is
 * defined inline and is the only caller of the private parcel constructor.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigurationParcelable implements Parcelable {

    /**
     * The 0 default never survives, because both constructors assign this field.
     */
    private float minVehicleDistance = 0;

    public static final Creator<ConfigurationParcelable> CREATOR = new Creator<ConfigurationParcelable>() {
        @Override
        public ConfigurationParcelable createFromParcel(Parcel source) {
            return new ConfigurationParcelable(source);
        }

        @Override
        public ConfigurationParcelable[] newArray(int size) {
            return new ConfigurationParcelable[size];
        }
    };

    private ConfigurationParcelable(Parcel in) {
        // Reads the one float writeToParcel writes. A new field needs a matching read and write in
        // the same position.
        this.minVehicleDistance = in.readFloat();
    }

    public ConfigurationParcelable(final float minVehicleDistance) {
        this.minVehicleDistance = minVehicleDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getMinVehicleDistance() {
        return minVehicleDistance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(minVehicleDistance);
    }

    @Override
    public String toString() {
        return "ConfigurationParcelable{" +
                "minVehicleDistance=" + minVehicleDistance +
                '}';
    }
}
