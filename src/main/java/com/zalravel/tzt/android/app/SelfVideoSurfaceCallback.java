/*
 * Ties the face-capture session to the preview surface. Creation sets up the grabber, starts the
 * preview and shows the timer. Destruction releases the camera, the image buffer and the grabber.
 */
package com.zalravel.tzt.android.app;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

class SelfVideoSurfaceCallback implements SurfaceHolder.Callback
{
	final TztSelfVideo video;

	SelfVideoSurfaceCallback(TztSelfVideo video)
	{
		this.video = video;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		// Do nothing
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// 创建人脸采集资源
		Log.e("TztSelfVideo", "Create=" + video.faceGrabber.Create(video.requestCode, video.sessionToken));
		video.startPreview(video.firstFrame, true);
		video.timerText.setVisibility(View.VISIBLE);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The camera is released first, before the buffer and grabber that its preview callback
		// uses.
		video.releaseCamera();
		video.imageBuffer.Release();
		video.faceGrabber.Release();
	}

}
