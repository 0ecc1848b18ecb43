/*
 * Copies the checkbox state into the account view's riskAccepted field and switches the risk text
 * between two fixed labels, keeping the two in step.
 */
package com.zalravel.android.simple.layout;

import android.widget.CompoundButton;

class RiskCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TradeAccountView page;

	RiskCheckListener(TradeAccountView p) {
		page = p;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		page.riskAccepted = isChecked;

		if (page.riskAccepted) {
			page.riskTextView.setText("我同意，已经阅读风险提示");
		} else {
			page.riskTextView.setText("点击阅读风险提示信息");
		}
	}
}
