/*
 * Writes each selected position into MarginLendingPage.selectedIndex. TermCheckedChangeListener
 * resets that same field to 0 whenever the term boxes change, so the two listeners share one
 * index.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * The term and business spinners of the margin lending page: the position indexes the term
 * codes sent with the request.
 */
class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
	final MarginLendingPage owner;

	SpinnerSelectedListener(MarginLendingPage owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
