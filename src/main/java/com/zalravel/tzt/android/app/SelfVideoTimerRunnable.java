/*
 * Drives a one-second recording tick while recording. The first tick starts recording; the tick at
 * step 5 stops it and uploads the face check without rescheduling. Every tick updates the timer
 * text.
 */
package com.zalravel.tzt.android.app;

class SelfVideoTimerRunnable implements Runnable
{
	final TztSelfVideo video;

	SelfVideoTimerRunnable(TztSelfVideo video)
	{
		this.video = video;
	}

	@Override
	public void run()
	{
		if (video.isRecording)
		{
			if (video.stepIndex == 0)
			{
				video.startRecording();
				video.handler.postDelayed(this, 1000);
			}
			else if (video.stepIndex == 5)
			{
				video.stopRecording();
				video.uploadFaceCheck(true);
			}
			else
			{
				video.handler.postDelayed(this, 1000);
			}

			// Steps roll over into elapsedSeconds at 60, and elapsedSeconds roll over into
			// retryCount at 60.
			if (++video.stepIndex >= 60)
			{
				video.elapsedSeconds++;
				video.stepIndex %= 60;
			}
			if (video.elapsedSeconds >= 60)
			{
				video.retryCount++;
				video.elapsedSeconds %= 60;
			}

			video.timerText.setText(video.formatTwoDigits(video.retryCount) + ":" + video.formatTwoDigits(video.elapsedSeconds) + ":" + video.formatTwoDigits(video.stepIndex));
		}
	}
}
