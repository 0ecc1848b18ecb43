/*
 * Stores the picked date in the owning DateFilterLayout and refreshes its end date text.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final DateFilterLayout owner;

	DateSetListener(DateFilterLayout dateFilterLayout) {
		owner = dateFilterLayout;
	}

	@Override
	public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
		owner.selectedYear = year;
		owner.selectedMonth = monthOfYear;
		owner.selectedDay = dayOfMonth;
		// The picker's month is zero-based, hence the +1, which makes endDateValue a yyyymmdd
		// integer.
		owner.endDateValue = owner.selectedYear * 10000 + (owner.selectedMonth + 1) * 100 + owner.selectedDay;
		owner.setDateText(owner.endDateText);
	}

}
