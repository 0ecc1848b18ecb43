/*
 * Stores the position chosen in a spinner as FundOperationView.selectedIndex. An empty selection
 * (onNothingSelected) leaves the previous index in place, so a stale value can remain.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择项事件
 */
class DividendSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
	final FundOperationView owner;

	DividendSpinnerListener(FundOperationView fundoperationview) {
		owner = fundoperationview;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
		// Only records the chosen position; no layout change follows.
		owner.selectedIndex = i;
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview) {
	}
}
