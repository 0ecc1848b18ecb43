/*
 * Opens the update address in a viewer on click, and kills the process afterwards when the update
 * is forced.
 */
package com.zalravel.tzt.android.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InitUpdateClickListener implements DialogInterface.OnClickListener
{
	final TztInitActivity activity;

	InitUpdateClickListener(TztInitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Uri uri = Uri.parse(activity.message);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Runs even when the launch failed, so a forced update always ends the app.
		if (activity.forceUpdate)
			android.os.Process.killProcess(android.os.Process.myPid());
	}

}
