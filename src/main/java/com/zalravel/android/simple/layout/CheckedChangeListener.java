/*
 * Lets the owning DateFilterLayout's end date text take clicks while the watched button is
 * checked, and stops it while the button is unchecked.
 */
package com.zalravel.android.simple.layout;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DateFilterLayout owner;

	CheckedChangeListener(DateFilterLayout dateFilterLayout) {
		owner = dateFilterLayout;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.endDateText.setClickable(true);
		} else {
			owner.endDateText.setClickable(false);
		}
	}

}
