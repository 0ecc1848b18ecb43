package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Pushes an empty value with mode 1 for the clicked view.
 */
class ActionClickListener3 implements View.OnClickListener {
	public void onClick(View view) {
		if (view != null) {
			owner.applyFieldValue(view, 1, "");
		}
	}

	ActionClickListener3(OtcFundSubscribePage owner) {
		this.owner = owner;
	}

	private final OtcFundSubscribePage owner;
}
