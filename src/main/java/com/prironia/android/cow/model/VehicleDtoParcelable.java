/*
 * Holds a vehicle's vin, plate, position, inside and outside cleanliness, fuel level, address,
 * location id and reservation as a value that Android can pass between components in a Parcel.
 * writeToParcel writes the nine fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must change together.
 * getVehicleSeries derives a series from the start of the vin.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleDtoParcelable implements Parcelable {

    private String vin;
    private String plate;
    private GeoCoordinateParcelable geoCoordinate;
    private CleannessParcelable inside;
    private CleannessParcelable outside;
    private int fuellevel;
    private String address;
    private long locationId;
    private ReservationParcelable reservation;

    public VehicleDtoParcelable(String vin, String plate, GeoCoordinateParcelable geoCoordinate, CleannessParcelable inside, CleannessParcelable outside, int fuellevel, String address, long locationId, ReservationParcelable reservation) {
        this.vin = vin;
        this.plate = plate;
        this.geoCoordinate = geoCoordinate;
        this.inside = inside;
        this.outside = outside;
        this.fuellevel = fuellevel;
        this.address = address;
        this.locationId = locationId;
        this.reservation = reservation;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only would misalign every later read.
     */
    VehicleDtoParcelable(Parcel in){
        vin = in.readString();
        plate = in.readString();
        // Nested objects are read with their own class's loader so the Parcel can instantiate
        // them; a null written by writeParcelable comes back as null.
        geoCoordinate = in.readParcelable(GeoCoordinateParcelable.class.getClassLoader());
        inside = in.readParcelable(CleannessParcelable.class.getClassLoader());
        outside = in.readParcelable(CleannessParcelable.class.getClassLoader());
        fuellevel = in.readInt();
        address = in.readString();
        locationId = in.readLong();
        reservation = in.readParcelable(ReservationParcelable.class.getClassLoader());
    }

    public String getAddress() {
        return address;
    }

    public int getFuellevel() {
        return fuellevel;
    }

    public GeoCoordinateParcelable getGeoCoordinate() {
        return geoCoordinate;
    }

    public CleannessParcelable getInside() {
        return inside;
    }

    public long getLocationId() {
        return locationId;
    }

    public CleannessParcelable getOutside() {
        return outside;
    }

    public String getPlate() {
        return plate;
    }

    public ReservationParcelable getReservation() {
        return reservation;
    }

    /**
     * Picks the series from the first six characters of the vin, tested in order; a null vin or an
     * unmatched prefix gives UNKNOWN. Example: a vin beginning WDD176 fails the first two tests
     * and yields A_CLASS.
     */
    public VehicleSeries getVehicleSeries() {
        VehicleSeries vehicleSeries;
        if (vin == null) {
            vehicleSeries = VehicleSeries.UNKNOWN;
        }
        else if (vin.startsWith("WME451")) {
            vehicleSeries = VehicleSeries.SMART;
        }
        else if (vin.startsWith("WDD246")) {
            vehicleSeries = VehicleSeries.B_CLASS;
        }
        else if (vin.startsWith("WDD176")) {
            vehicleSeries = VehicleSeries.A_CLASS;
        }
        else {
            vehicleSeries = VehicleSeries.UNKNOWN;
        }
        return vehicleSeries;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "VehicleDtoParcelable{" +
                "vin='" + vin + '\'' +
                ", plate='" + plate + '\'' +
                ", geoCoordinate=" + geoCoordinate +
                ", inside=" + inside +
                ", outside=" + outside +
                ", fuellevel=" + fuellevel +
                ", address='" + address + '\'' +
                ", locationId='" + locationId + '\'' +
                ", reservation=" + reservation +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are flattened into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Keep this order in step with the Parcel constructor.
        parcel.writeString(vin);
        parcel.writeString(plate);
        parcel.writeParcelable(geoCoordinate, flags);
        parcel.writeParcelable(inside, flags);
        parcel.writeParcelable(outside, flags);
        parcel.writeInt(fuellevel);
        parcel.writeString(address);
        parcel.writeLong(locationId);
        parcel.writeParcelable(reservation, flags);

    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<VehicleDtoParcelable> CREATOR = new Parcelable.Creator<VehicleDtoParcelable>() {
        public VehicleDtoParcelable createFromParcel(Parcel in) {
            return new VehicleDtoParcelable(in);
        }

        public VehicleDtoParcelable[] newArray(int size) {
            return new VehicleDtoParcelable[size];
        }
    };
}
