/*
 * Records the position chosen in the collateral transfer page's direction spinner as the owner's
 * directionIndex. Nothing is redrawn, and nothing else on the page changes.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * The transfer direction chosen in the collateral transfer page's spinner.
 */
class DirectionSelectedListener implements AdapterView.OnItemSelectedListener {
	final CollateralTransferView owner;

	DirectionSelectedListener(CollateralTransferView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.directionIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
