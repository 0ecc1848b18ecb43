/*
 * Receives taps from the sync popup menu and turns the tapped item's tag into a confirm call on
 * the owning view: upload calls confirmUpload(1519), download confirmDownload(1520) and uionload
 * confirmMerge(1521); any other tag, or a null view, is ignored.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

import com.zalravel.android.simple.layout.tabs.OnMenuItemClickListener;

class MenuActionListener implements OnMenuItemClickListener {
	final WatchlistManageView owner;

	MenuActionListener(WatchlistManageView host) {
		this.owner = host;
	}

	@Override
	public void onItemClick(View v) {
		if (v != null) {
			String strTag = v.getTag().toString();
			if (strTag != null && strTag.length() > 0) {
				if (strTag.equals("upload")) {
					owner.confirmUpload(1519);
				} else if (strTag.equals("download")) {
					owner.confirmDownload(1520);
				} else if (strTag.equals("uionload")) {
					owner.confirmMerge(1521);
				}
			}
		}
	}

}
