/*
 * Click handler for FundConversionPanel that passes any non-null clicked view to updateField in
 * mode 1 with an empty value.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class FundClickListener implements View.OnClickListener {
	final FundConversionPanel owner;

	FundClickListener(final FundConversionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		if (view != null) {
			owner.updateField(view, 1, "");
		}
	}
}
