/*
 * Confirm-button listener bound to the init activity; pressing yes does nothing.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.widget.ConfirmListener;

class InitConfirmListener implements ConfirmListener
{
	final TztInitActivity activity;

	InitConfirmListener(TztInitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClickYes()
	{
	}

}
