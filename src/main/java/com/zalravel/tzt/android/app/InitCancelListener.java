/*
 * Cancel-button listener bound to the init activity; pressing no does nothing.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.widget.CancelListener;

class InitCancelListener implements CancelListener
{
	final TztInitActivity activity;

	InitCancelListener(TztInitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClickNo()
	{
	}

}
