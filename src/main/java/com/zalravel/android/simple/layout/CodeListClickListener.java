/*
 * Sends every tap to the margin lending page's setFieldValue with the tapped view, mode 1 and an
 * empty string, and leaves the listing to the page.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * A tap on the available securities field of the margin lending page (set up in mode 3) offers
 * the codes of the last query in a list, asking for them first (mode 1 of the field).
 */
class CodeListClickListener implements View.OnClickListener {
	final MarginLendingPage owner;

	CodeListClickListener(MarginLendingPage marginLendingPage) {
		owner = marginLendingPage;
	}

	@Override
	public void onClick(View view) {
		owner.setFieldValue(view, 1, "");
	}
}
