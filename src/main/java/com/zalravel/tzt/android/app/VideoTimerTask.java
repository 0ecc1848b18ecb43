/*
 * Each tick sends message 10 while countdown is zero or more. The task never changes countdown
 * itself, and it cancels its timer once countdown goes negative.
 */
package com.zalravel.tzt.android.app;

import java.util.Timer;
import java.util.TimerTask;

class VideoTimerTask extends TimerTask
{
	final TztVideoBaseActivity activity;
	private final Timer timer;

	VideoTimerTask(TztVideoBaseActivity activity, Timer timer)
	{
		this.activity = activity;
		this.timer = timer;
	}

	public void run()
	{
		if (activity.countdown >= 0)
		{
			activity.onMessage("", 10);
		}
		else
		{
			timer.cancel();
		}
	}
}
