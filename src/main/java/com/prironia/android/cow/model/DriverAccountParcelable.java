/*
 * Carries one driver account, with its id, account type, description and granted location ids,
 * through an Android Parcel. writeToParcel flattens the fields in a fixed order. CREATOR then
 * rebuilds an object by passing the Parcel to the reading constructor, which consumes the fields
 * in that same order.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DriverAccountParcelable implements Parcelable {

    private long driverAccountId;
    private DriverAccountTypeParcelable driverAccountType;
    private String description;
    /**
     * Stored exactly as passed to the first constructor; after unparceling, it is a fresh
     * ArrayList.
     */
    private List<Long> grantedLocationIds;

    public DriverAccountParcelable(long driverAccountId,
                                   DriverAccountTypeParcelable driverAccountType,
                                   String description,
                                   List<Long> grantedLocationIds) {
        this.driverAccountId = driverAccountId;
        this.driverAccountType = driverAccountType;
        this.description = description;
        this.grantedLocationIds = grantedLocationIds;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, type, description, then the list.
     * Reordering either side shifts every later value. The list is created first because readList
     * fills an existing list.
     */
    public DriverAccountParcelable(Parcel in) {
        driverAccountId = in.readLong();
        // The class loader lets the Parcel instantiate the nested parcelable type recorded in the
        // stream.
        driverAccountType = in.readParcelable(DriverAccountTypeParcelable.class.getClassLoader());
        description = in.readString();
        grantedLocationIds = new ArrayList<Long>();
        in.readList(grantedLocationIds, Long.class.getClassLoader());
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    public long getDriverAccountId() {
        return driverAccountId;
    }

    public DriverAccountTypeParcelable getDriverAccountType() {
        return driverAccountType;
    }

    public List<Long> getGrantedLocationIds() {
        return grantedLocationIds;
    }

    @Override
    public String toString() {
        return "DriverAccountParcelable{" +
                "driverAccountId=" + driverAccountId +
                ", driverAccountType=" + driverAccountType +
                ", description='" + description + '\'' +
                ", grantedLocationIds=" + grantedLocationIds + "}";
    }

    /**
     * The write order here must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(driverAccountId);
        dest.writeParcelable(driverAccountType, flags);
        dest.writeString(description);
        // writeList tags each element with its type, and readList in the reading constructor uses
        // those tags to restore the Long values.
        dest.writeList(grantedLocationIds);
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class; newArray lets
     * typed arrays of it be allocated when several are read at once.
     */
    public static final Creator<DriverAccountParcelable> CREATOR = new Creator<DriverAccountParcelable>() {
        @Override
        public DriverAccountParcelable createFromParcel(Parcel source) {
            return new DriverAccountParcelable(source);
        }

        @Override
        public DriverAccountParcelable[] newArray(int size) {
            return new DriverAccountParcelable[size];
        }
    };

}
