/*
 * Spinner listener that writes the chosen row of the server info port spinner into the owning
 * ServerSettingView, and does nothing else.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the spinner's zero-based position in the owner's infoPortIndex; an empty selection leaves the
 * last value unchanged.
 */
class InfoPortSelectListener implements AdapterView.OnItemSelectedListener {

	final ServerSettingView owner;

	InfoPortSelectListener(ServerSettingView v) {
		owner = v;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored as given, with no range check, so it matches the port list only
		// while that list is unchanged.
		owner.infoPortIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
