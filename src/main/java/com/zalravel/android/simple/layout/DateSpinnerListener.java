/*
 * Handles a choice in the spinner that fillFilteredSpinner builds. The position becomes the
 * owner's subSelectedIndex, then the row's codes and labels are copied into the form and the view
 * is redrawn.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * A row chosen in the fund operation page's filtered spinner: its position indexes filteredGrid,
 * and the row's values fill the form.
 */
class DateSpinnerListener implements AdapterView.OnItemSelectedListener {
	final FundContractView owner;
	private final Spinner spinner;

	DateSpinnerListener(FundContractView owner, Spinner spinner) {
		this.owner = owner;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.subSelectedIndex = position;
		// the chosen row's codes and labels into the form (applyRowValues reads subSelectedIndex)
		owner.applyRowValues();
		// refreshDisplay only schedules a redraw, so the new labels appear on the next draw pass.
		owner.refreshDisplay();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
