/*
 * Turns any non-null click into a call to setFieldValue on the shared MoneyFundTradeView, with
 * action 1 and an empty value.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Forwards a click as action 1 to the trade view.
 */
class FundListClickListener implements View.OnClickListener {

	final MoneyFundTradeView view;
	
	FundListClickListener(MoneyFundTradeView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if(v!=null)
		{
			view.setFieldValue(v, 1, "");
		}
	}
	
}
