package com.ixtatia.car2goblack.android.provider;

import com.ixtatia.car2goblack.android.model.Filters;

/**
 * Provides notification when a filter changes.
 */
public interface FilterProvider {

    /**
     * Registers an observer to be told about each new filter set.
     */
    void registerFilterObserver(FilterObserver FilterObserver);
    void unregisterFilterObserver(FilterObserver FilterObserver);

    /**
     * Observers receive the new Filters through onFiltersChanged.
     */
    interface FilterObserver {
        /**
         * Called when a new filter was set.
         *
         * @param filters the new `Filters`
         * @see com.ixtatia.car2goblack.android.model.Filters
         */
        void onFiltersChanged(Filters filters);
    }
}
