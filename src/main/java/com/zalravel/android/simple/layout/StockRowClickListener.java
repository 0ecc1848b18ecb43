/*
 * Handles taps on a row's two icons. It selects that row's stock, then updates its record: col3
 * sets tradeMode 1 and calls updateStockItem(false), col4 sets tradeMode 0 and calls
 * updateStockItem(true). After either it refreshes that row's icons, and when tradeFlag is set it
 * issues a local action 55 request.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.ImageView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;

/**
 *         查询列表 点击行内图标 切换该代码的记录状态
 */
class StockRowClickListener implements View.OnClickListener {

	final StockQueryView owner;

	StockRowClickListener(StockQueryView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == null || v.getTag() == null)
			return;
		owner.selectStock(v);
		Object tagObj = v.getTag();
		// The tag is the row index, so the row's icons sit at rowIndex*4+2 and rowIndex*4+3 in
		// itemViews.
		int rowIndex = AppUtil.parseInt(tagObj.toString());
		MatchKey key = new MatchKey(owner.stockName, owner.stockCode, owner.stockType);
		if (v.getId() == AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col3")) {
			owner.tradeMode = 1;
			owner.appContext.updateStockItem(false, key);
			owner.updateFlagIcons((ImageView) owner.itemViews[rowIndex * 4 + 2],
					(ImageView) owner.itemViews[rowIndex * 4 + 3], key);
		} else if (v.getId() == AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col4")) {
			owner.tradeMode = 0;
			owner.appContext.updateStockItem(true, key);
			owner.updateFlagIcons((ImageView) owner.itemViews[rowIndex * 4 + 2],
					(ImageView) owner.itemViews[rowIndex * 4 + 3], key);
		}
		if (owner.appContext.tradeFlag) {
			// buildRequest for action 55 reads the stockCode, stockType and tradeMode just set
			// above.
			LinkRequest request = new LinkRequest(55, owner.appContext.pendingCode, owner.self);
			if (request != null) {
				request.isLocal = true;
				request.onSendDone();
			}
		}
	}
}
