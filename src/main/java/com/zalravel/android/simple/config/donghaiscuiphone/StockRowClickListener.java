/*
 * Handles taps on the per-row icons of the watchlist. Each icon's tag holds its row index and an
 * action word separated by |, as refreshList sets it. The index picks a MenuEntry from the owner's
 * stockList; yujing stores that stock's value, label and level as parameters and opens page 1527,
 * while delete hands the index to deleteStock.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class StockRowClickListener implements View.OnClickListener {
	final WatchlistManageView owner;

	StockRowClickListener(WatchlistManageView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			String strTag = v.getTag().toString();

			String[] strSplit = AppUtil.split(strTag, "|");
			if (strSplit != null && strSplit.length > 0) {
				int iCurrentIndex = AppUtil.parseInt(strSplit[0]);
				// Tags are renumbered on every rebuild, so an index outside the current list is
				// ignored.
				if (owner.stockList != null && owner.stockList.size() > 0
						&& iCurrentIndex >= 0
						&& iCurrentIndex < owner.stockList.size()) {
					String iClickType = strSplit[1];
					MenuEntry tabEntry = (MenuEntry) owner.stockList
							.get(iCurrentIndex);
					if (iClickType.equals("yujing")) {
						AppUtil.setParam("PARAM_STOCKCODE", tabEntry.value);
						AppUtil.setParam("PARAM_STOCKNAME", tabEntry.label);
						AppUtil.setParam("PARAM_STOCKTYPE", tabEntry.level + "");
						owner.openPage(1527, true);
					} else if (iClickType.equals("delete")) {
						owner.deleteStock(iCurrentIndex);
					}
				}
			}
		}
	}
}
