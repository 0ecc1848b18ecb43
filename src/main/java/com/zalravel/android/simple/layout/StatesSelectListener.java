/*
 * Keeps FundContractView.selectedStateIndex equal to the state spinner's position. This field is
 * separate from selectedIndex, which SingleSpinnerListener writes on the same view.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * The state option spinner of form 4105: its position picks the state sent with the request.
 */
class StatesSelectListener implements AdapterView.OnItemSelectedListener {
	final FundContractView owner;

	StatesSelectListener(FundContractView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedStateIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
