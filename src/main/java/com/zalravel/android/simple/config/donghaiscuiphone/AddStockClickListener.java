/*
 * Handles a tap by asking the owning WatchlistManageView to open page 1107, passing true to
 * openPage.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

class AddStockClickListener implements View.OnClickListener  {
	final WatchlistManageView owner;

	AddStockClickListener(WatchlistManageView host)
	{
		this.owner = host;
	}
	
	@Override
	public void onClick(View v) {
		owner.openPage(1107, true);
	}

}
