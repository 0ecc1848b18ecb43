/*
 * Opens the main activity on click; the launchedMain check stops repeated taps from launching it
 * twice.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class InitClickListener implements View.OnClickListener
{
	final TztInitActivity activity;

	InitClickListener(TztInitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (!activity.launchedMain)
		{
			activity.openMainActivity();
		}
	}

}
