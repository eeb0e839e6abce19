/*
 * Callbacks for renting a vehicle: vehicle choice and an entered lvc string, plus inherited
 * account-selection and PIN-entry callbacks.
 */
package com.ixtatia.car2goblack.android.listener;

import com.ixtatia.car2goblack.android.fragment.AccountsDialogFragment;
import com.ixtatia.car2goblack.android.fragment.EnterPinFragment;
import com.ixtatia.car2goblack.android.model.Vehicle;

public interface RentalListener extends AccountsDialogFragment.AccountSelectionListener,
		EnterPinFragment.OnPinEnteredListener {
	void onVehicleSelected(final Vehicle v);

	void onLvcEntered(String lvc);
}
