/*
 * Handles a tap on a result row. When stockList is loaded, every row is reset to the plain
 * background; the tapped row is then highlighted, and if it has a tag, the stock in its first cell
 * is selected and the detail page opened.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.TableRow;

import com.zalravel.android.simple.app.AppUtil;

/**
 *         查询列表 点击背景 选中/取消选中
 */
class QueryRowSelectListener implements View.OnClickListener {

	final StockQueryView owner;

	QueryRowSelectListener(StockQueryView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		TableRow refRow = (TableRow) v;
		if (owner.listTable != null) {
			for (int i = 0; i < owner.listTable.getChildCount(); i++) {
				TableRow ratios = (TableRow) owner.listTable.getChildAt(i);
				if (ratios != null && owner.stockList != null)
					ratios.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_padquerylist_xk"));
			}
		}
		// The first cell carries the row index as its tag, which is what selectStock parses.
		View v1 = refRow.getChildAt(0);
		refRow.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_padquerylist_xkz"));
		if (v1 != null && v.getTag() != null) {
			owner.selectStock(v1);
			owner.openStockDetail();
		}
	}
}
