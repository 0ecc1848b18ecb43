/*
 * Click handler that makes its FuturesOrderForm owner call sendRequest(0, 1), whichever view was
 * clicked.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class DefaultClickListener implements View.OnClickListener {
	final FuturesOrderForm owner;

	DefaultClickListener(final FuturesOrderForm owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		final int code = owner.formInfo.code;
		owner.sendRequest(0, 1);
	}
}
