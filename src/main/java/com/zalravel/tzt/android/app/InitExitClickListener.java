/*
 * Dialog button handler for the init activity: a forced update kills the process, and otherwise
 * the main activity opens unless ad pages are showing.
 */
package com.zalravel.tzt.android.app;

import android.content.DialogInterface;

class InitExitClickListener implements android.content.DialogInterface.OnClickListener
{
	final TztInitActivity activity;

	InitExitClickListener(TztInitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (activity.forceUpdate)
			android.os.Process.killProcess(android.os.Process.myPid());
		else if (!activity.showAd)
			activity.openMainActivity();
	}

}
