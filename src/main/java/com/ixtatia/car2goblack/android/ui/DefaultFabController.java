/*
 * Drives a single floating button, found once by id in the container. showFab positions and
 * reveals it, bindFab forwards its clicks to a FabController listener, and hideFab hides it and
 * drops the click handler.
 */
package com.ixtatia.car2goblack.android.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtatia.car2goblack.android.R;

/**
 * Shows the button R.id.fab inside the given FrameLayout container, at the requested corner.
 */
public class DefaultFabController implements FabController {

    private final View fab;

    public DefaultFabController(View container) {
        fab = container.findViewById(R.id.fab);
    }

    @Override
    public void showFab(Position position) {
        // Assumes the button's parent is a FrameLayout; any other layout params would fail this
        // cast.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fab.getLayoutParams();
        // BOTTOM_RIGHT is the only position; END rather than RIGHT follows the layout direction.
        switch (position) {
            case BOTTOM_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.END;
                break;
        }
        fab.setLayoutParams(params);
        fab.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindFab(final OnClickListener listener) {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFabClicked();
            }
        });
    }

    @Override
    public void hideFab() {
        fab.setVisibility(View.GONE);
        // After this the hidden button holds no reference to the last listener, so bindFab must
        // run again before clicks are delivered.
        fab.setOnClickListener(null);
    }
}
