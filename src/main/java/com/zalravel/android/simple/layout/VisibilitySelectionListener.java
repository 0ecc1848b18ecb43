/*
 * Stores the chosen position in the owner's selectedIndex, shows rowNewAccount only when position
 * 1 is selected and hides it otherwise, then reloads the owner's page; clearing the selection
 * changes nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择展现事件
 */
class VisibilitySelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
	final FundOperationView owner;

	VisibilitySelectionListener(FundOperationView fundoperationview) {
		owner = fundoperationview;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
		owner.selectedIndex = i;
		if (owner.selectedIndex == 1) {
			owner.rowNewAccount.setVisibility(View.VISIBLE);
		} else {
			owner.rowNewAccount.setVisibility(View.GONE);
		}
		owner.reloadPage();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview) {
	}
}
