/*
 * Bundles a station's id, name, coordinates, address, city, opening hours and assets so the whole
 * record can cross a Parcel. Coordinates and assets are Parcelables written inside this one, so
 * GeoCoordinateParcelable and StationAssetParcelable each need their own matching CREATOR and
 * field order. writeToParcel and the Parcel constructor must list the seven fields in the same
 * sequence.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class StationParcelable implements Parcelable {
    public static final Creator<StationParcelable> CREATOR = new Creator<StationParcelable>() {
        @Override
        public StationParcelable createFromParcel(Parcel source) {
            return new StationParcelable(source);
        }

        @Override
        public StationParcelable[] newArray(int size) {
            return new StationParcelable[size];
        }
    };
    private Long stationId;
    private String stationName;
    private GeoCoordinateParcelable coords;
    private String address;
    private String city;
    private String openHours;
    private StationAssetParcelable[] assets;

    StationParcelable(Parcel in) {
        // The id is boxed from a primitive long, so a rebuilt station never has a null id.
        this.stationId = Long.valueOf(in.readLong());
        this.stationName = in.readString();
        this.coords = (GeoCoordinateParcelable) in.readParcelable(GeoCoordinateParcelable.class.getClassLoader());
        this.address = in.readString();
        this.city = in.readString();
        this.openHours = in.readString();
        // readParcelableArray returns a plain Parcelable[], so copy it into a typed array
        Parcelable[] assetParcelables = in.readParcelableArray(StationAssetParcelable.class.getClassLoader());
        // A null array written by writeToParcel reads back as null. Arrays.copyOf throws
        // ArrayStoreException if any element is not a StationAssetParcelable.
        this.assets = assetParcelables == null ? null
                : Arrays.copyOf(assetParcelables, assetParcelables.length, StationAssetParcelable[].class);
    }

    public StationParcelable(Long stationId, String stationName, GeoCoordinateParcelable coords, String address,
            String city, String openHours, StationAssetParcelable[] assets) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.coords = coords;
        this.address = address;
        this.city = city;
        this.openHours = openHours;
        this.assets = assets;
    }

    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller reach this
     * object.
     */
    public StationAssetParcelable[] getAssets() {
        return this.assets;
    }

    public String getCity() {
        return this.city;
    }

    public GeoCoordinateParcelable getGeoCoordinate() {
        return this.coords;
    }

    public String getOpenHours() {
        return this.openHours;
    }

    public Long getStationId() {
        return this.stationId;
    }

    public String getStationName() {
        return this.stationName;
    }

    /**
     * Arrays.toString renders a null assets array as "null" and otherwise calls each asset's
     * toString.
     */
    public String toString() {
        return "StationParcelable{stationId=" + this.stationId + ", stationName=\'" + this.stationName + '\''
                + ", coords=" + this.coords + ", address=\'" + this.address + '\'' + ", city=\'" + this.city + '\''
                + ", openHours=\'" + this.openHours + '\'' + ", assets=" + Arrays.toString(this.assets) + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        // stationId is unboxed here, so writing a station built with a null id throws
        // NullPointerException.
        dest.writeLong(this.stationId.longValue());
        dest.writeString(this.stationName);
        dest.writeParcelable(this.coords, flags);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.openHours);
        dest.writeParcelableArray(this.assets, flags);
    }
}
