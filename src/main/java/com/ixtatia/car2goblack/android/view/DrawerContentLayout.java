/*
 * Wires up clicks for the navigation drawer's children as they are added to this layout. Rows with
 * known ids get this layout as their click listener. The profile container instead gets a listener
 * on its notification icon and a popup menu on its menu view. Every click sends an id to the
 * single OnDrawerItemClickListener: the view's id for rows, or the menu item's id for the popup.
 * The listener is read only when a click happens, so it may be set after inflation; clicks made
 * while it is null are dropped.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtatia.car2goblack.android.R;

public class DrawerContentLayout extends LinearLayout implements View.OnClickListener {

    public interface OnDrawerItemClickListener {
        void onDrawerItemClick(int resourceId);
    }

    /**
     * Package-private and possibly null; both click paths check it before calling.
     */
    OnDrawerItemClickListener listener;

    public DrawerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects sectionView to contain a view with id menu; if that view is missing, findViewById
     * returns null and the call below throws.
     */
    private void setUpPopup(View sectionView) {
        final View patchView = sectionView.findViewById(R.id.menu);
        patchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(patchView);
            }
        });
    }

    /**
     * Builds a fresh PopupMenu on every tap, anchored to the tapped view, so no menu state is kept
     * between opens.
     */
    final void showPopup(View anchor) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.inflate(R.menu.menu_patch);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (listener != null) {
                    listener.onDrawerItemClick(menuItem.getItemId());
                    return true;
                } else {
                    return false;
                }
            }
        });
        popup.show();
    }

    /**
     * The wiring is done in the three-argument addView so that children declared in the layout XML
     * are hooked up as inflation attaches them.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        switch (child.getId()) {
            case R.id.profileContainer:
                child.findViewById(R.id.notificationIcon).setOnClickListener(this);
                setUpPopup(child);
                break;
            case R.id.welcome:
            case R.id.myCars:
            case R.id.reservation:
            case R.id.settings:
            case R.id.paymentContainer:
            case R.id.helpContainer:
                child.setOnClickListener(this);
                break;
            // Children with any other id are attached with no click handling.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDrawerItemClick(v.getId());
        }
    }

    public void setOnDrawerItemClickListener(OnDrawerItemClickListener listener) {
        this.listener = listener;
    }
}
