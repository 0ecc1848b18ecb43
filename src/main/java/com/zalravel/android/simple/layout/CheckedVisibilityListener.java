/*
 * Mirrors a check box's state into the login view's useDynPassword flag and shows or hides its
 * dynPwdLayout to match.
 */
package com.zalravel.android.simple.layout;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class CheckedVisibilityListener implements OnCheckedChangeListener {
	CheckedVisibilityListener(TradeLoginView loginView) {
		owner = loginView;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		owner.useDynPassword = flag;
		// The layout may be absent; 0 and 8 are View.VISIBLE and View.GONE, so unchecking removes
		// it from the layout instead of just hiding it.
		if (owner.dynPwdLayout != null)
			owner.dynPwdLayout.setVisibility(owner.useDynPassword != false ? 0
					: 8);
	}

	final TradeLoginView owner;
}
