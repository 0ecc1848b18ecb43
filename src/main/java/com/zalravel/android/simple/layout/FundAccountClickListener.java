/*
 * Passes the clicked view and an empty value to MoneyFundTradeView.setFieldValue. A null view does
 * nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Forwards a click as action 3 to the trade view.
 */
class FundAccountClickListener implements View.OnClickListener{
	final MoneyFundTradeView view;
	FundAccountClickListener(MoneyFundTradeView view) {
		this.view = view;
	}
	@Override
	public void onClick(View v)	{
		if(v!=null)
			view.setFieldValue(v,3,"");
	}
}
