/*
 * Forwards each click on a non-null view to FundSubscribePage.setFieldValue with action 1 and
 * empty data.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
	final FundSubscribePage page;
	ItemClickListener(FundSubscribePage page) {
		this.page = page;
	}
	@Override
	public void onClick(View v)	{
		if(v!=null)
			page.setFieldValue(v,1,"");
	}
}
