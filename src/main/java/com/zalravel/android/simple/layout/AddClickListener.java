/*
 * Routes clicks from the two add buttons of an AddressEditLayout to its addEntry, passing the
 * matching input field and its current text; other views are ignored.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class AddClickListener implements View.OnClickListener {
	final AddressEditLayout owner;

	AddClickListener(AddressEditLayout addressEditLayout) {
		owner = addressEditLayout;
	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			if (v == owner.addAddressButton) {
				owner.addEntry(owner.addressInput, owner.addressInput.getText().toString());
			}
			if (v == owner.addPortButton) {
				owner.addEntry(owner.portInput, owner.portInput.getText().toString());
			}
		}

	}

}
