package com.ixtatia.car2goblack.android.ui;

/**
 * Lets a fragment show the screen's floating action button and receive its clicks.
 */
public interface FabController {

    void showFab(Position position);

    void bindFab(OnClickListener listener);

    void hideFab();

    /**
     * The one corner the button can take.
     */
    enum Position {
        BOTTOM_RIGHT
    }

    interface OnClickListener {
        void onFabClicked();
    }
}
