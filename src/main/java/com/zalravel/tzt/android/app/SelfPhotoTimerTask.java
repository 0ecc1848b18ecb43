/*
 * Timer task that triggers auto-focus on the self-photo screen each time it runs.
 */
package com.zalravel.tzt.android.app;

import java.util.TimerTask;

class SelfPhotoTimerTask extends TimerTask
{	
	final TztSelfPhoto photo;

	SelfPhotoTimerTask(TztSelfPhoto photo)
	{
		this.photo = photo;
	}

	public void run()
	{
		photo.triggerAutoFocus();
	}
}
