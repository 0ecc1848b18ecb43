/*
 * On click, applies the text of the view tagged tzttradefund_otc_shuhui_kequjine to the view
 * tagged tzttradefund_otc_shuhui_count, passing 2 to the owner's applyFieldValue.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class RedeemCountClickListener implements View.OnClickListener {
	public void onClick(View view) {
		if (view != null) {
			owner.applyFieldValue(owner.findViewWithTag("tzttradefund_otc_shuhui_count"), 2,
					ViewHelper.getTextByTag(owner, "tzttradefund_otc_shuhui_kequjine"));
		}
	}

	RedeemCountClickListener(OtcFundSubscribePage owner) {
		this.owner = owner;
	}

	private final OtcFundSubscribePage owner;
}
