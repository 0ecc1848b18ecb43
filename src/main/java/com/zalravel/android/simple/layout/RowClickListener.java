/*
 * Handles a tap on a stock row. It publishes the row's code, name and type through FormBase's
 * static fields and the PARAM_STOCKCODE parameter, adds the stock to the recent entries, and
 * switches the grid to page 1600.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.FormBase;

class RowClickListener implements View.OnClickListener
{
	final StockRowView row;

	RowClickListener(StockRowView stockrowview)
	{
		row = stockrowview;
	}

	@Override
	public void onClick(View v)
	{
		FormBase.stockCode = this.row.code;
		AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
		FormBase.stockName = this.row.name;
		FormBase.stockType = AppUtil.parseInt(this.row.type);
		try {
			// Loads the cached base response only when no account rows exist yet. Any failure is
			// ignored so that the page switch still happens.
			if ((this.row.owner.appContext.accountRows == null) && (this.row.owner.appContext.responseCache.data != null))
				this.row.owner.appContext.loadBaseResponse(this.row.owner.appContext.responseCache.data, this.row.owner.formInfo.requestType);

		} catch (Exception e) {
		}
		this.row.owner.appContext.addRecentMessage(new MatchKey(
				FormBase.stockName, FormBase.stockCode, FormBase.stockType));
		row.owner.switchPage(1600, true);
	}
}
