/*
 * Receives the date picked in the dialog that the end date click listener opens. The three fields
 * it overwrites seed that dialog the next time it opens, and setEndDateText then redraws the view
 * found by the tag funddtkh_enddate.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Stores the picked end date and rewrites the end date field.
 */
class FundSubscribeEndDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final FundSubscribePage page;
	FundSubscribeEndDateSetListener(FundSubscribePage page) {
		this.page =page;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		page.endYear=year;
		// The month is zero-based as given by DatePicker.
		page.endMonth=month;
		page.endDay=day;
		final TextView dateView = (TextView)page.findViewWithTag("funddtkh_enddate");
		page.setEndDateText(dateView);
	}
}
