/*
 * Pairs with the end date set listener. The dialog it shows on AppState.activity hands the picked
 * date to page.endDateSetListener, which writes it back into the same endYear, endMonth and endDay
 * fields that seed the next dialog.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

/**
 * Opens an end date picker seeded with the page's current end date.
 */
class FundSubscribeEndDateClickListener implements View.OnClickListener
{
	final FundSubscribePage page;
	FundSubscribeEndDateClickListener(FundSubscribePage page) {
		this.page= page;
	}
	@Override
	public void onClick(View v)
	{
		// Ignored while a request is outstanding.
		if(!page.waitingForResult) 
		{
			new DatePickerDialog(AppState.activity,page.endDateSetListener, page.endYear, page.endMonth, page.endDay).show();
		}
	}
}
