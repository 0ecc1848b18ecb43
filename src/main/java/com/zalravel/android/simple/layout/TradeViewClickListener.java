/*
 * Sends each click on a non-null view to TradeView.sendViewValue with action 3, the choice-dialog
 * action for the type and account fields.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class TradeViewClickListener implements View.OnClickListener{
	final TradeView view;
	TradeViewClickListener(TradeView view) {
		this.view = view;
	}
	@Override
	public void onClick(View v)	{
		if(v!=null)
			view.sendViewValue(v,3,"");
	}
}
