/*
 * Shows or hides the owner's direction row whenever a spinner option is picked.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class OptionSpinnerListener implements AdapterView.OnItemSelectedListener {
	final TradeAccountView owner;

	OptionSpinnerListener(TradeAccountView tradeaccountview) {
		owner = tradeaccountview;
	}

	@Override
	public void onItemSelected(android.widget.AdapterView adapterview, View view, int selectedRow, long l) {
		owner.offsetF = selectedRow;
		// Column 2 of the picked grid row must be exactly "1" to show the row. gridRows must hold
		// the picked index.
		if (owner.gridRows != null && owner.gridRows[owner.offsetF][2].equals("1"))
			owner.directionRow.setVisibility(View.VISIBLE);
		else
			owner.directionRow.setVisibility(View.GONE);
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView adapterview) {
	}
}
