/*
 * Copies the spinner's position into FundContractView.selectedIndex. The spinner passed to the
 * constructor is stored, but the handler uses only the position it is given.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * A spinner filled from one grid column: its position is the selected grid row.
 */
class SingleSpinnerListener implements AdapterView.OnItemSelectedListener {
	final FundContractView owner;
	private final Spinner spinner;

	SingleSpinnerListener(FundContractView owner, Spinner spinner) {
		this.owner = owner;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
