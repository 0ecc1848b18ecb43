/*
 * Handles the date chosen in the start date dialog. It overwrites startYear, startMonth and
 * startDay, which the start date click listener reads to seed the next dialog, then calls
 * setStartDateText to refresh the view tagged funddtkh_begindate.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Stores the picked start date and rewrites the begin date field.
 */
class FundSubscribeStartDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final FundSubscribePage page;
	FundSubscribeStartDateSetListener(FundSubscribePage page) {
		this.page = page;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		page.startYear=year;
		// The month comes from DatePicker and is zero-based, so January is 0.
		page.startMonth=month;
		page.startDay=day;
		final TextView dateView = (TextView)page.findViewWithTag("funddtkh_begindate");
		page.setStartDateText(dateView);
	}
}
