package com.ixtatia.car2goblack.android.provider;

import com.google.android.gms.maps.model.LatLng;

/**
 * Lets observers subscribe to position updates as LatLng values.
 */
public interface LocationProvider {
    /**
     * Register a location change receiver.
     */
    void registerLocationObserver(LocationObserver locationObserver);

    /**
     * Unregister a location change receiver.
     */
    void unregisterLocationObserver(LocationObserver locationObserver);

    /**
     * Observers get each newly received position through onLocation.
     */
    interface LocationObserver {
        /**
         * Called when a new location is received.
         *
         * @param position the position
         */
        void onLocation(LatLng position);
    }
}
