/*
 * Shows a DatePickerDialog on AppState.activity seeded with startYear, startMonth and startDay,
 * and routes the chosen date to page.beginDateSetListener, which stores it back into those same
 * fields for the next opening.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

/**
 * Opens a start date picker seeded with the page's current start date.
 */
class FundSubscribeStartDateClickListener implements View.OnClickListener
{
	final FundSubscribePage page;
	FundSubscribeStartDateClickListener(FundSubscribePage page) {
		this.page = page;
	}
	@Override
	public void onClick(View v)
	{
		// No dialog opens while a request is outstanding.
		if(!page.waitingForResult) 
		{
			new DatePickerDialog(AppState.activity,page.beginDateSetListener, page.startYear, page.startMonth, page.startDay).show();
		}
	}
}
