/*
 * Forwards each click to OtcFundSubscribePage.applyFieldValue, passing the clicked view itself as
 * the field argument.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Pushes an empty value with mode 1 for the clicked view.
 */
class OtcFundCodeClickListener implements View.OnClickListener {
	public void onClick(View view) {
		if (view != null) {
			owner.applyFieldValue(view, 1, "");
		}
	}

	OtcFundCodeClickListener(OtcFundSubscribePage owner) {
		this.owner = owner;
	}

	private final OtcFundSubscribePage owner;
}
