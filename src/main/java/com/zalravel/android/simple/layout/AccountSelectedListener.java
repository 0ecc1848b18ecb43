/*
 * Copies each spinner pick into the owning CollateralTransferView's selectedAccountIndex as a
 * zero-based row position, with no bound check. Clearing the selection does nothing, so the owner
 * keeps the last index.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * The shareholder account chosen in the collateral transfer page's spinner (a row of accountTable).
 */
class AccountSelectedListener implements AdapterView.OnItemSelectedListener {
	final CollateralTransferView owner;

	AccountSelectedListener(CollateralTransferView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedAccountIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
