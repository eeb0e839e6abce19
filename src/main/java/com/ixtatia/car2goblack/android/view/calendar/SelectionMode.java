package com.ixtatia.car2goblack.android.view.calendar;

/**
 * Whether a picked time becomes the start (pick-up) or the end (return) of the selection.
 */
public enum SelectionMode {
    /**
     * START moves both start and end to the picked time. END moves only the end.
     */
    START, END
}
