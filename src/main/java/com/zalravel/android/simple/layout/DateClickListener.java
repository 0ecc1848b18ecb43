/*
 * Opens a date picker seeded with the parent's year, month and day and wired to its
 * dateSetListener, ignoring clicks while the parent's loading flag is set.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class DateClickListener implements View.OnClickListener {
	final FundContractView parent;

	DateClickListener(FundContractView parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View view)
	{
		if(!this.parent.loading)
		{
			new DatePickerDialog(AppState.activity, this.parent.dateSetListener, this.parent.year, this.parent.month, this.parent.day).show();

		}
	}

}
