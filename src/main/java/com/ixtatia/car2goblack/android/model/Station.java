/*
 * Describes a station with coordinates, name, address, city, opening hours, id and a list of
 * assets. It is built from a cow-model StationParcelable through valueOf or from a Parcel, and
 * Gson binds the coordinates field from the JSON key coordinates. The assets take part in the
 * Parcel form but not in equals or hashCode, so two stations with the same other fields and
 * different assets compare equal.
 */
package com.ixtatia.car2goblack.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prironia.android.cow.model.StationParcelable;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Station implements Parcelable {

    @SerializedName("coordinates")
    public final LatLng coords;
    public final String name;
    public final String address;
    public final String city;
    public final String openHours;
    public final long id;
    public final List<StationAsset> assets;

    public Station(LatLng coords, String name, String address, String city, String openHours, long id, List<StationAsset> assets) {
        this.coords = coords;
        this.name = name;
        this.address = address;
        this.city = city;
        this.openHours = openHours;
        this.id = id;
        this.assets = assets;
    }

    public static Station valueOf(StationParcelable parcelable) {
        // The geo coordinate is copied into a LatLng; the assets array goes through
        // StationAsset.valueOf and is wrapped by Arrays.asList, giving a fixed-size list backed by
        // that array.
        LatLng coords = new LatLng(parcelable.getGeoCoordinate().getLatitude(), parcelable.getGeoCoordinate().getLongitude());
        return new Station(coords, parcelable.getStationName(), parcelable.getAddress(), parcelable.getCity(), parcelable.getOpenHours(), parcelable.getStationId(), Arrays.asList(StationAsset.valueOf(parcelable.getAssets())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Station) {
            Station that = (Station) object;
            return Objects.equal(this.coords, that.coords)
                    && Objects.equal(this.name, that.name)
                    && Objects.equal(this.address, that.address)
                    && Objects.equal(this.city, that.city)
                    && Objects.equal(this.openHours, that.openHours)
                    && Objects.equal(this.id, that.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(coords, name, address, city, openHours, id);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(Station.class).addValue(this.name).addValue(this.coords).toString();
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Field order here is the contract for Station(Parcel): coords, the four strings, id, then
        // assets; changing one side without the other shifts every later read.
        out.writeParcelable(coords, i);
        out.writeString(name);
        out.writeString(address);
        out.writeString(city);
        out.writeString(openHours);
        out.writeLong(id);
        out.writeList(assets);
    }

    Station(Parcel in) {
        coords = in.readParcelable(LatLng.class.getClassLoader());
        name = in.readString();
        address = in.readString();
        city = in.readString();
        openHours = in.readString();
        id = in.readLong();
        // Assets are read into a fresh ArrayList with the StationAsset class loader so their
        // CREATOR can be found; unlike the list from valueOf, this one can grow.
        List<StationAsset> assets = new ArrayList<StationAsset>();
        in.readList(assets, StationAsset.class.getClassLoader());
        this.assets = assets;
    }


    public static final Parcelable.Creator<Station> CREATOR
            = new Parcelable.Creator<Station>() {
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    /**
     * Converts element by element, keeping order and length; an empty input gives an empty array.
     */
    public static Station[] valueOf(StationParcelable[] parcelables) {
        Station[] result = new Station[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            result[i] = Station.valueOf(parcelables[i]);
        }
        return result;
    }
}
