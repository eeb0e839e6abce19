/*
 * Shows the conditions that still block ending the rental and allows ending it only when none
 * remain. Once the Cow service connects, the fragment requests the vehicle status, and the
 * resulting broadcast is converted into an EndRentalCriteria array. That array is diffed against
 * the criteria views already on screen, which updates the hints, status text and button state. A
 * click on the end button is forwarded to the attached activity, which must implement
 * OnEndRentalListener.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prironia.android.cow.workflow.EndRentalCriteria;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.view.CriteriaView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EndRentalFragment extends BaseFragment implements View.OnClickListener {

    public interface OnEndRentalListener {

        void onEndRental();

    }

    private OnEndRentalListener listener;

    /**
     * Each child's tag is read as its criteria; with views for A and B and a new status [B, C], A
     * is removed, B kept and C added, and remove drops one copy per match, so a duplicated
     * criterion yields an extra view.
     */
    private void updateViewsFromStatus(EndRentalCriteria[] status) {
        final ViewGroup criteriaViewContainer = (ViewGroup) getView().findViewById(R.id.criteria_group);

        final List<EndRentalCriteria> updatedStatus = new ArrayList<>(Arrays.asList(status));
        final List<View> viewsToRemove = new ArrayList<>();

        for (int i = 0; i < criteriaViewContainer.getChildCount(); i++) {
            final EndRentalCriteria criteria = (EndRentalCriteria) criteriaViewContainer.getChildAt(i).getTag();
            if (!updatedStatus.contains(criteria)) {
                viewsToRemove.add(criteriaViewContainer.getChildAt(i));
            } else {
                updatedStatus.remove(criteria);
            }
        }

        // Removals are collected first and applied afterwards, since removing inside the index
        // loop would shift later children and skip some.
        for (View viewToRemove : viewsToRemove) {
            criteriaViewContainer.removeView(viewToRemove);
        }

        // updated status now contains only those views that need to be added
        for (EndRentalCriteria criteria : updatedStatus) {
            CriteriaView view = new CriteriaView(getActivity());
            view.setCriteria(criteria);
            criteriaViewContainer.addView(view);
        }

        final View endRentalBtn = getView().findViewById(R.id.end_rental_btn);
        final TextView statusTextView = (TextView) getView().findViewById(R.id.rental_status);
        final View activeHintLayout = getView().findViewById(R.id.criteria_active_hint);
        final View emptyHintLayout = getView().findViewById(R.id.criteria_empty_hint);

        // Any remaining criterion blocks ending: the button is disabled until the list is empty.
        if (criteriaViewContainer.getChildCount() > 0) {
            // rental is active
            criteriaViewContainer.setVisibility(View.VISIBLE);
            activeHintLayout.setVisibility(View.VISIBLE);
            emptyHintLayout.setVisibility(View.GONE);
            endRentalBtn.setEnabled(false);
            statusTextView.setText(R.string.end_rental_active);
        } else {
            // rental is inactive
            criteriaViewContainer.setVisibility(View.GONE);
            activeHintLayout.setVisibility(View.GONE);
            emptyHintLayout.setVisibility(View.VISIBLE);
            endRentalBtn.setEnabled(true);
            statusTextView.setText(R.string.end_rental_inactive);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement OnEndRentalListener.
        listener = (OnEndRentalListener) activity;
    }

    @Override
    public void onClick(View view) {
        listener.onEndRental();
    }

    @Override
    public void onCowConnected(Cow cow) {
        super.onCowConnected(cow);

        // The reply is handled by onVehicleStatus.
        cow.requestVehicleStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitle(R.string.end_rental);
        View rootView = inflater.inflate(R.layout.fragment_end_rental, container, false);
        final View endRentalButton = rootView.findViewById(R.id.end_rental_btn);
        endRentalButton.setOnClickListener(this);
        return rootView;
    }

    @ReceiveIntent("action_cow_vehicle_status")
    public void onVehicleStatus(Intent intent) {
        final Object[] status = (Object[]) intent.getSerializableExtra("extra_vehicle_status_parcelable");
        // Elements are cast one by one so the result is an EndRentalCriteria array whatever the
        // runtime type of the extra's array.
        final EndRentalCriteria[] criterias = new EndRentalCriteria[status.length];
        for (int i = 0; i < status.length; i++) {
            criterias[i] = (EndRentalCriteria) status[i];
        }
        updateViewsFromStatus(criterias);
    }

}
