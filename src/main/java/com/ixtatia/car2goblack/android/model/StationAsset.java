/*
 * Describes one asset of a station, either a FLOORPLAN or a PICTURE, with a url, description and
 * order number. Instances come from a cow-model StationAssetParcelable through valueOf or from a
 * Parcel, and they compare and hash on all four fields.
 */
package com.ixtatia.car2goblack.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prironia.android.cow.model.StationAssetParcelable;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class StationAsset implements Parcelable {

    public enum StationAssetCategory {
        FLOORPLAN,
        PICTURE
    }

    public final StationAssetCategory category;
    public final String url;
    public final String description;
    /**
     * Copied unchanged from the source; nothing in this class sorts by it.
     */
    public final int orderNumber;

    public StationAsset(StationAssetCategory category, String url, String description, int orderNumber) {
        this.category = category;
        this.url = url;
        this.description = description;
        this.orderNumber = orderNumber;
    }

    public static StationAsset valueOf(StationAssetParcelable parcelable) {
        // The category crosses between the two enum types by constant name, so the source category
        // must have a name that exists in StationAssetCategory, or valueOf throws
        // IllegalArgumentException.
        return new StationAsset(StationAssetCategory.valueOf(parcelable.getCategory().name()), parcelable.getUrl(), parcelable.getDescription(), parcelable.getOrderNumber());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof StationAsset) {
            StationAsset that = (StationAsset) object;
            return Objects.equal(this.category, that.category)
                    && Objects.equal(this.url, that.url)
                    && Objects.equal(this.description, that.description)
                    && Objects.equal(this.orderNumber, that.orderNumber);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(category, url, description, orderNumber);
    }

    @Override
    public String toString() {
        // category.name() is called directly, so category must be non-null here and in
        // writeToParcel.
        return MoreObjects.toStringHelper(StationAsset.class)
                .addValue(category.name())
                .addValue(url)
                .addValue(description)
                .addValue(orderNumber)
                .toString();
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Written as category name, url, description and order number; the Parcel constructor
        // reads them in exactly this order and maps the name back with valueOf.
        out.writeString(category.name());
        out.writeString(url);
        out.writeString(description);
        out.writeInt(orderNumber);
    }

    public StationAsset(Parcel in) {
        category = StationAssetCategory.valueOf(in.readString());
        url = in.readString();
        description = in.readString();
        orderNumber = in.readInt();
    }


    public static final Parcelable.Creator<StationAsset> CREATOR
            = new Parcelable.Creator<StationAsset>() {
        public StationAsset createFromParcel(Parcel in) {
            return new StationAsset(in);
        }

        public StationAsset[] newArray(int size) {
            return new StationAsset[size];
        }
    };

    /**
     * Maps each element in order; Station.valueOf wraps the result in a list for the station's
     * assets.
     */
    public static StationAsset[] valueOf(StationAssetParcelable[] parcelables) {
        StationAsset[] result = new StationAsset[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            result[i] = StationAsset.valueOf(parcelables[i]);
        }
        return result;
    }
}
