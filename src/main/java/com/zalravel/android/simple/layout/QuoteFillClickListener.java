/*
 * Copies a quote view's text into the order panel's price input on click, then runs the panel's
 * focus-lost handling for that input.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class QuoteFillClickListener implements OnClickListener {
	QuoteFillClickListener(TradeOrderPanel panel, TextView textview) {
		owner = panel;
		m_objReturnView = textview;
	}

	public void onClick(View view) {
		String s = m_objReturnView.getText().toString();
		if (owner.priceInput != null) {
			boolean flag;
			// Text containing "-" is rejected; for example "12.30" is copied, but "-" or "-0.5"
			// are not.
			if (!AppUtil.isEmpty(s) && s.indexOf("-") < 0) {
				flag = true;
			} else {
				flag = false;
			}
			if (flag && owner.priceInput.isEnabled()) {
				owner.priceInput.setText(s);
				// setText alone does not fire focus handling, so it is called explicitly with
				// false.
				owner.onInputFocusChanged(owner.priceInput, false);
			}
		}
	}

	private final TextView m_objReturnView;
	final TradeOrderPanel owner;
}
