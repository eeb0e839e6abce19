/*
 * Holds one station asset in a form that can cross a Parcel: a category, a url, a description and
 * an order number. writeToParcel and the Parcel constructor handle the four fields in the same
 * order. The category is nested inside as its own Parcelable.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StationAssetParcelable implements Parcelable {
    public static final Creator<StationAssetParcelable> CREATOR = new Creator<StationAssetParcelable>() {
        @Override
        public StationAssetParcelable createFromParcel(Parcel source) {
            return new StationAssetParcelable(source);
        }

        @Override
        public StationAssetParcelable[] newArray(int size) {
            return new StationAssetParcelable[size];
        }
    };
    private StationAssetCategoryParcelable category;
    private String url;
    private String description;
    /**
     * orderNumber is carried as given; nothing here sorts by it or checks it.
     */
    private int orderNumber;

    public StationAssetParcelable(Parcel in) {
        // The category's class loader lets the Parcel find the category's CREATOR; a category
        // written as null reads back as null.
        this.category = in.readParcelable(StationAssetCategoryParcelable.class.getClassLoader());
        this.url = in.readString();
        this.description = in.readString();
        this.orderNumber = in.readInt();
    }

    public StationAssetParcelable(StationAssetCategoryParcelable category, String url, String description,
            int orderNumber) {
        this.category = category;
        this.url = url;
        this.description = description;
        this.orderNumber = orderNumber;
    }

    public int describeContents() {
        return 0;
    }

    public StationAssetCategoryParcelable getCategory() {
        return this.category;
    }

    public String getDescription() {
        return this.description;
    }

    public int getOrderNumber() {
        return this.orderNumber;
    }

    public String getUrl() {
        return this.url;
    }

    public String toString() {
        return "StationAssetParcelable{category=" + this.category + ", url=\'" + this.url + '\''
                + ", description=\'" + this.description + '\'' + ", orderNumber=" + this.orderNumber + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags through gives the nested category the same write flags as this object.
        dest.writeParcelable(this.category, flags);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeInt(this.orderNumber);
    }
}
