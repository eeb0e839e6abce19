/*
 * Holds one latitude/longitude pair and moves it between Android components through a Parcel.
 * CREATOR rebuilds it through the Parcel constructor, and writeToParcel flattens it. Both values
 * travel as plain doubles, latitude first, so the read order in the Parcel constructor must mirror
 * the write order. Equality and hashing go by the two coordinate values, so a copy rebuilt from a
 * Parcel compares equal to its source.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoCoordinateParcelable implements Parcelable {
    /**
     * The Parcel framework uses this to rebuild instances, and it delegates to the package-private
     * Parcel constructor.
     */
    public static final Creator<GeoCoordinateParcelable> CREATOR = new Creator<GeoCoordinateParcelable>() {
        @Override
        public GeoCoordinateParcelable createFromParcel(Parcel source) {
            return new GeoCoordinateParcelable(source);
        }

        @Override
        public GeoCoordinateParcelable[] newArray(int size) {
            return new GeoCoordinateParcelable[size];
        }
    };
    private Double latitude;
    private Double longitude;

    public GeoCoordinateParcelable(double latitude, double longitude) {
        this.latitude = Double.valueOf(latitude);
        this.longitude = Double.valueOf(longitude);
    }

    GeoCoordinateParcelable(Parcel in) {
        this.latitude = Double.valueOf(in.readDouble());
        this.longitude = Double.valueOf(in.readDouble());
    }

    public GeoCoordinateParcelable(Double latitude, Double longitude) {
        // A null argument is stored as 0.0 instead of null, so every constructor leaves both
        // fields non-null.
        this.latitude = latitude != null ? latitude.doubleValue() : 0.0D;
        this.longitude = longitude != null ? longitude.doubleValue() : 0.0D;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            GeoCoordinateParcelable other = (GeoCoordinateParcelable) obj;
            if (this.latitude == null) {
                if (other.latitude != null) {
                    return false;
                }
            } else if (!this.latitude.equals(other.latitude)) {
                return false;
            }

            if (this.longitude == null) {
                if (other.longitude != null) {
                    return false;
                }
            } else if (!this.longitude.equals(other.longitude)) {
                return false;
            }

            return true;
        }
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public int hashCode() {
        int result = 1;
        // The result is 31 * (31 + hash(latitude)) + hash(longitude), built from the same fields
        // as equals so that equal objects hash alike.
        result = 31 * result + (this.latitude == null ? 0 : this.latitude.hashCode());
        result = 31 * result + (this.longitude == null ? 0 : this.longitude.hashCode());
        return result;
    }

    public String toString() {
        return "GeoCoordinateParcelable [latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude.doubleValue());
        dest.writeDouble(this.longitude.doubleValue());
    }
}
