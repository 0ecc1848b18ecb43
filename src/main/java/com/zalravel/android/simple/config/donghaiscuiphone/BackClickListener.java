/*
 * Listener for the title bar's back image: a tap calls goBack on the owning WatchlistManageView.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WatchlistManageView owner;
	
	BackClickListener(WatchlistManageView host)
	{
		this.owner = host;
	}
		
	@Override
	public void onClick(View v)
	{
		owner.goBack();
	}
}
