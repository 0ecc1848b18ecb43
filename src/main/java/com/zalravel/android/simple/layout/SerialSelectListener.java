/*
 * Keeps the repay page's serial selection in step with its spinner: each pick stores the position
 * and shows that contact entry's amount due.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class SerialSelectListener implements AdapterView.OnItemSelectedListener {
	final RepayPage page;

	SerialSelectListener(RepayPage page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		this.page.secondarySelection = position;
		this.page.dueValue
				.setText(((String[]) this.page.contactList.get(position))[1]);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
