package com.ixtatia.car2goblack.android.view.calendar;

/**
 * Told which time the user picked, by the selection mode, or that the time is excluded.
 */
public interface SelectionCallbacks {

    /**
     * Called instead of the other two, and start and end stay unchanged.
     */
    void onExcludedSelected(long date);

    void onStartSelected(long date);

    void onEndSelected(long date);
}
