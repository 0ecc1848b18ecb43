/*
 * Click handler for a FuturesOrderForm that copies the owner's holdAmount into its volumeEdit. It
 * does nothing when volumeEdit is null or the amount is empty.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class CopyClickListener implements View.OnClickListener {
	final FuturesOrderForm owner;

	CopyClickListener(final FuturesOrderForm owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		final String holdAmount = owner.holdAmount;
		if (owner.volumeEdit != null && !AppUtil.isEmpty(holdAmount)) {
			owner.volumeEdit.setText(holdAmount);
		}
	}
}
