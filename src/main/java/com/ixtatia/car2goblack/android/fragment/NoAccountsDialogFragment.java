/*
 * Builds a simple alert telling the user that no Google account was found. Its single OK button
 * just dismisses the dialog.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ixtatia.car2goblack.android.R;

/**
 * NoAccountsDialogFragment.
 */
public class NoAccountsDialogFragment extends DialogFragment {

    /**
     * @return The instance
     */
    public static NoAccountsDialogFragment newInstance() {
        return new NoAccountsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK handler only dismisses, and nothing is reported back to whoever showed the
        // dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_message_no_google_account)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NoAccountsDialogFragment.this.dismiss();
                    }
                })
                .create();
    }
}
