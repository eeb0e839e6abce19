package com.ixtatia.car2goblack.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prironia.android.cow.model.DriverAccountParcelable;
import com.ixtatia.car2goblack.android.R;

/**
 * Class for presenting multiple {@link DriverAccount}'s to User and then pass
 * the farther instructions (the selected {@link DriverAccount} to
 * {@link AccountSelectionListener} implementing instance, most probably an
 * {@link Activity} instance)
 */
public class AccountsDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {

    private final static String ARG_ACCOUNTS = "accounts";

    /**
     * {@link DriverAccountParcelable} list presented to User
     */
    private DriverAccountParcelable[] accounts;

    /**
     * The accounts travel in the arguments bundle so the framework can restore them when it
     * recreates the fragment.
     */
    public static AccountsDialogFragment newInstance(
            DriverAccountParcelable[] accounts) {
        AccountsDialogFragment fragment = new AccountsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArray(ARG_ACCOUNTS, accounts);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Interface for informing the listener about selected {@link DriverAccount}
     */
    public interface AccountSelectionListener {
        /**
         * Called when {@link DriverAccount} selection is finished
         * 
         * @param selectedAccount
         */
        void onAccountSelected(DriverAccountParcelable selectedAccount);
    }

    /**
     * The index from setItems matches the order of the accounts array. The hosting activity must
     * implement AccountSelectionListener, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AccountSelectionListener) getActivity())
                .onAccountSelected(accounts[which]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The array is read again from the arguments on every dialog creation, so onClick always
        // indexes the array the list was built from.
        accounts = (DriverAccountParcelable[]) getArguments().getParcelableArray(
                ARG_ACCOUNTS);

        // An empty array gives a dialog with only a title and no items to pick.
        CharSequence[] sequences = new CharSequence[accounts.length];

        for (int i = 0; i < accounts.length; i++) {
            sequences[i] = accounts[i].getDescription();
        }

        return new AlertDialog.Builder(getActivity()).setTitle(R.string.select)
                .setItems(sequences, this).create();
    }

}
