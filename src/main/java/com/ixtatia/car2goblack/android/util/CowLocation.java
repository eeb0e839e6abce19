package com.ixtatia.car2goblack.android.util;

import com.ixtatia.car2goblack.android.R;

/**
 * The backend's regions: the broker port and location id of each, and its name.
 */
public enum CowLocation {
    /**
     * Both regions share the port; only the location id tells them apart.
     */
    NA(18883, 40, R.string.location_na),
    EU(18883, 32, R.string.location_eu);

    public final int locationPort;
    public final long locationId;
    /**
     * The string resource holding the region's name.
     */
    public final int resourceId;

    CowLocation(int locationPort, long locationId, int resourceId) {
        this.locationPort = locationPort;
        this.locationId = locationId;
        this.resourceId = resourceId;
    }
}
