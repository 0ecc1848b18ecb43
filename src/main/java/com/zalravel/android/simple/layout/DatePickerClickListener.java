/*
 * When the owner's end date text is clicked, opens a date picker on AppState.activity at the
 * owner's target year, month and day, and reports the picked date to the owner's dateSetListener.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class DatePickerClickListener implements View.OnClickListener {

	final DateFilterLayout owner;

	DatePickerClickListener(DateFilterLayout dateFilterLayout) {
		owner = dateFilterLayout;
	}

	@Override
	public void onClick(View v) {
		if (null != v && v == owner.endDateText) {
			DatePickerDialog datePicker = new DatePickerDialog(AppState.activity, owner.dateSetListener, owner.targetYear, owner.targetMonth, owner.targetDay);
			datePicker.show();
		}
	}

}
