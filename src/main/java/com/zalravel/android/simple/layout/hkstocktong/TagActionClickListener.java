/*
 * Turns a click into a text cell event. The clicked view's String tag becomes the cell's second
 * argument, alongside empty text, empty bounds and 0, and the cell is passed to the order panel's
 * handleEvent. A null view is ignored.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.TextCell;

class TagActionClickListener implements OnClickListener {

	final HkStockOrderPanel tradeView;
	TagActionClickListener(HkStockOrderPanel tradeView) {
		this.tradeView = tradeView;
	}

	public void onClick(View v) {
		if (v != null) {
			String view_tag = (String) v.getTag();

			com.zalravel.android.simple.base.TextCell m_oTextCellCache = new TextCell("",
					view_tag, new Bounds(), 0);

			tradeView.handleEvent(m_oTextCellCache);
		}
	}
}
