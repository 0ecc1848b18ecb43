/*
 * Rebuilds the city list in place whenever a province is picked: the old cities are removed, the
 * chosen province's entries are added, and the city spinner's adapter is told to redraw.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;

/**
 * The province and city spinners of the personal info page: choosing a province fills the city
 * list with that province's cities from the region data (cityMap).
 */
class RegionSelectListener implements AdapterView.OnItemSelectedListener {
	final PersonalInfoPage owner;

	RegionSelectListener(PersonalInfoPage owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Events from any spinner other than stateSpinner are ignored, and so is a negative
		// position.
		if (parent != owner.stateSpinner || position < 0)
			return;
		HashMap cities = (HashMap) owner.cityMap.get(parent.getItemAtPosition(position));
		// The list is cleared before the null check, so a province that has no entry in cityMap
		// leaves an empty city list.
		owner.cityList.clear();
		if (cities != null)
			owner.cityList.addAll(cities.values());
		if (owner.citySpinner.getAdapter() instanceof ArrayAdapter)
			((ArrayAdapter) owner.citySpinner.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
