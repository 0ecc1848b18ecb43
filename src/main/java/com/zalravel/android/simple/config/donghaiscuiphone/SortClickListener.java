/*
 * Listener for the sort button in the bottom bar: a tap asks the owning view to open page 50524.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

class SortClickListener implements View.OnClickListener  {
	final WatchlistManageView owner;

	SortClickListener(WatchlistManageView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View v) {
		owner.openPage(50524, true);
	}
}
