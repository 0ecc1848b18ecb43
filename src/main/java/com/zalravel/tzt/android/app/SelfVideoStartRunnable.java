/*
 * Binds the self-video screen's camera surface when run.
 */
package com.zalravel.tzt.android.app;

class SelfVideoStartRunnable implements Runnable
{
	final TztSelfVideo video;

	SelfVideoStartRunnable(TztSelfVideo video)
	{
		this.video = video;
	}

	@Override
	public void run()
	{
		video.bindSurface();
	}
}
