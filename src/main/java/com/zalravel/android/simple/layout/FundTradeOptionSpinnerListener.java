/*
 * Tracks spinner choices on a WealthProductTradePage. formInfo.pageId decides which index is
 * updated: continueIndex against redeemOptions, or dividendTypeIndex against dividendOptions.
 * Afterwards applyFieldValue is called with the spinner, action 1 and an empty value, so the page
 * acts on the index already updated.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the selected position for page 4123 or 4128, keeping it only if it is within the
 * matching list.
 */
class FundTradeOptionSpinnerListener implements AdapterView.OnItemSelectedListener {
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent != null) {
			// 按页面记录对应列表的选中项
			switch (owner.formInfo.pageId) {
			case 4123:

			{
				if (position >= 0) {
					if (owner.redeemOptions != null
							&& position < owner.redeemOptions.size()) {
						// Positions outside redeemOptions leave the previous index unchanged.
						owner.continueIndex = position;
					}
				}
				break;
			}
			case 4128: {
				// Same bounds rule as the redeem branch: a negative position, a position past the
				// end or a null dividendOptions keeps the old dividendTypeIndex.
				if (position >= 0) {
					if (owner.dividendOptions != null
							&& position < owner.dividendOptions.size()) {
						owner.dividendTypeIndex = position;
					}
				}
				break;
			}
			default:
				break;
			}

			// Applied for every page, including ones the switch ignores.
			owner.applyFieldValue(parent, 1, "");
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	private final WealthProductTradePage owner;

	FundTradeOptionSpinnerListener(WealthProductTradePage owner) {
		this.owner = owner;
	}
}
