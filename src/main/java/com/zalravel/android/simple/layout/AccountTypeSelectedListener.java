/*
 * Writes the zero-based position of each pick in the type spinner into the owning
 * CollateralTransferView's selectedAccountType. No mapping or bound check is done here, and
 * clearing the selection leaves the stored value unchanged.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * The credit account chosen in the collateral transfer page's type spinner (a row of
 * creditAccountTable).
 */
class AccountTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final CollateralTransferView owner;

	AccountTypeSelectedListener(CollateralTransferView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedAccountType = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
