/*
 * Passes the year, month and day picked in a date dialog on to FundContractView.onDateChosen,
 * which stores them and redraws the withdrawal date field.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The date chosen in the fund operation page's date dialog becomes its date and is shown.
 */
class DateSetHandler implements DatePickerDialog.OnDateSetListener {
	final FundContractView owner;

	DateSetHandler(FundContractView owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		owner.onDateChosen(year, month, dayOfMonth);
	}
}
