/*
 * Shows a message through one reused toast, cancelling the current one so the new text replaces it
 * at once.
 */
package com.zalravel.tzt.android.app;

import android.widget.Toast;

class SelfVideoToastRunnable implements Runnable
{
	final TztSelfVideo video;
	private final String message;

	SelfVideoToastRunnable(TztSelfVideo video, String message)
	{
		this.video = video;
		this.message = message;
	}

	@Override
	public void run()
	{
		if (video.toast == null)
		{
			video.toast = Toast.makeText(video, message, Toast.LENGTH_SHORT);
		}
		else
		{
			video.toast.cancel();
			video.toast.setText(message);
		}
		video.toast.show();
	}
}
