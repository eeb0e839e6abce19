/*
 * Keeps one on/off flag per Filter constant in an EnumMap, set to a single default or copied from
 * another instance, with single-flag reads and writes. The same flags can be exported to and
 * loaded from a boolean array indexed by each constant's id. The Parcel round trip writes the map
 * and then that array, and on reading lets the array overwrite the map.
 */
package com.ixtatia.car2goblack.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtatia.car2goblack.android.R;

import java.util.EnumMap;

public class Filters implements Parcelable {

    private EnumMap<Filter, Boolean> filterMap;

    public enum Filter {
        PETROL(0, R.string.filter_petrol);

        /**
         * Position of this filter in the boolean array form; it must equal the declaration index
         * for the array methods to line up.
         */
        public final int id;
        public final int labelId;

        private Filter(int id, int labelId) {
            this.id = id;
            this.labelId = labelId;
        }
    }

    public Filters(Filters filters) {
        filterMap = new EnumMap<>(filters.filterMap);
    }

    public Filters(boolean defaultValue) {
        filterMap = new EnumMap<Filter, Boolean>(Filter.class);
        for (Filter filter : Filter.values()) {
            filterMap.put(filter, defaultValue);
        }
    }

    public boolean getFilterValue(Filter filter) {
        return filterMap.get(filter);
    }

    public void setFilter(Filter filter, boolean value) {
        filterMap.remove(filter);
        filterMap.put(filter, value);
    }

    public boolean[] getAsBooleanArray() {
        boolean[] result = new boolean[Filter.values().length];
        for (Filter filter : Filter.values())
            result[filter.id] = (boolean) filterMap.values().toArray()[filter.id];
        return result;
    }

    public void setByBooleanArray(boolean[] state) {
        for (Filter filter : Filter.values())
            filterMap.put(filter, state[filter.id]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeMap(filterMap);
        out.writeBooleanArray(getAsBooleanArray());
    }

    private Filters(Parcel in) {
        filterMap = new EnumMap<Filter, Boolean>(Filter.class);
        in.readMap(filterMap, Filter.class.getClassLoader());
        // The array length comes from the map just read, so it equals the number of flags that
        // were written.
        boolean[] safeBooleanArray = new boolean[filterMap.size()];
        in.readBooleanArray(safeBooleanArray);
        setByBooleanArray(safeBooleanArray);
    }


    public static final Parcelable.Creator<Filters> CREATOR
            = new Parcelable.Creator<Filters>() {
        public Filters createFromParcel(Parcel in) {
            return new Filters(in);
        }

        public Filters[] newArray(int size) {
            return new Filters[size];
        }
    };
}
