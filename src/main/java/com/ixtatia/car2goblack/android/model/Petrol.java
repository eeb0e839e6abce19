/*
 * Plain holder for a named location whose coordinates Gson binds from the JSON field coordinates;
 * toString prints the name and the coordinates as unlabelled values, both fields fixed at
 * construction.
 */
package com.ixtatia.car2goblack.android.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

public class Petrol {
    @SerializedName("coordinates")
    public final LatLng coords;
    public final String name;

    public Petrol(LatLng coords, String name) {
        this.coords = coords;
        this.name = name;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(Petrol.class)
                .addValue(this.name)
                .addValue(this.coords)
                .toString();
    }
}
