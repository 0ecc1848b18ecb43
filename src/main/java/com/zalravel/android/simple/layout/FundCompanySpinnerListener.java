/*
 * Reacts to a company chosen in the spinner that fillUniqueSpinner builds. The chosen name is
 * looked up in owner.companyNames, and fillFilteredSpinner rebuilds the spinner tagged matchTag
 * with the rows whose matchCol equals that name, labelled from fillCol.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * The fund company spinner: a chosen company fills the dependent spinner with its rows.
 */
class FundCompanySpinnerListener implements AdapterView.OnItemSelectedListener {
	final FundContractView owner;
	private final Spinner spinner;
	private final String matchTag;
	private final int matchCol;
	private final int fillCol;

	FundCompanySpinnerListener(FundContractView owner, Spinner spinner, String matchTag, int matchCol, int fillCol) {
		this.owner = owner;
		this.spinner = spinner;
		this.matchTag = matchTag;
		this.matchCol = matchCol;
		this.fillCol = fillCol;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A position outside companyNames, or a list that is not built yet, is ignored.
		if (owner.companyNames != null && position >= 0 && position < owner.companyNames.length)
			owner.fillFilteredSpinner(matchTag, matchCol, fillCol, owner.companyNames[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
