/*
 * Makes the login view's tabs a single-selection strip. A click resets every tab to light colours,
 * inverts the clicked tab, records its id and restarts the view.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class TabSelectClickListener implements OnClickListener {
	TabSelectClickListener(TradeLoginView loginView) {
		owner = loginView;
	}

	public void onClick(View view) {
		// Reset every tab, then highlight the clicked one
		for (int i = 0; i < owner.tabViews.length; i++) {
			owner.tabViews[i].setBackgroundColor(AppUtil.colorLight);
			owner.tabViews[i].setTextColor(AppUtil.colorDark);
		}

		view.setBackgroundColor(AppUtil.colorDark);
		((TextView) view).setTextColor(AppUtil.colorLight);
		// tabIndex holds the clicked view's id, not its position in tabViews.
		owner.tabIndex = view.getId();
		owner.restart(true);
	}

	final TradeLoginView owner;
}
