/*
 * Selection listener for the entrust list whose two callbacks do nothing, so selecting a row
 * changes no state.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemSelectedListener {

	final EntrustPage page;

	ItemSelectListener(EntrustPage p) {
		page = p;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
