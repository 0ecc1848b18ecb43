/*
 * Cancel-side button handler: reports its button index with result 0, then dismisses the
 * activity's dialog and clears the reference.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class BaseActivityNegativeButtonListener implements View.OnClickListener {
	final BaseActivity activity;
	private final int buttonIndex;

	BaseActivityNegativeButtonListener(BaseActivity activity, int index) {
		this.activity = activity;
		buttonIndex = index;
	}

	@Override
	public void onClick(View v) {
		// The result is reported while the dialog is still set; it is dismissed and nulled only
		// afterwards.
		activity.onButtonResult(buttonIndex, 0);
		activity.dialog.dismiss();
		activity.dialog = null;
	}

}
