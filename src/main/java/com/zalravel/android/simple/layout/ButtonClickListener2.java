package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Any click on a non-null view pushes an empty value for that view with mode 1.
 */
class ButtonClickListener2 implements View.OnClickListener {
	public void onClick(View view) {
		if (view != null) {
			owner.applyFieldValue(view, 1, "");
		}
	}

	private final WealthProductTradePage owner;

	ButtonClickListener2(WealthProductTradePage owner) {
		this.owner = owner;
	}
}
