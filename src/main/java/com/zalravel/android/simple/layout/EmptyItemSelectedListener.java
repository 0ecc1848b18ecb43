/*
 * Item-selection listener for an OtcFundSubscribePage adapter view whose callbacks do nothing, so
 * selecting or clearing an item has no effect.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	EmptyItemSelectedListener(OtcFundSubscribePage owner) {
		this.owner = owner;
	}

	private final OtcFundSubscribePage owner;
}
