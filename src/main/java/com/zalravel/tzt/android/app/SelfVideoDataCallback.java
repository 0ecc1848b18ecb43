/*
 * Handles the face-check upload reply. It logs every field and shows the error message on failure.
 * On success it marks the face as checked and schedules the frame task after 100 ms.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;

class SelfVideoDataCallback implements TztNetWork.NetworkCallback
{
	final TztSelfVideo video;
	private final boolean retry;

	SelfVideoDataCallback(TztSelfVideo video, boolean retry)
	{
		this.video = video;
		this.retry = retry;
	}

	@Override
	public void onResponse(Object tag, TztNetWork.NetResponse request, TztNetWork.NetResponse response)
	{
		for (Map.Entry<String, TztNetWork.NetField> pair : response.fields.entrySet())
		{
			TztNetWork.NetField node = pair.getValue();
			Log.e("DealData", node.name + "=" + new String(node.value));
		}

		// A negative errorNo means the check failed.
		int result = response.getInt("errorNo");
		if (result < 0)
		{
			video.showMessageBox(1, 0, "", response.getString("ErrorMessage"));
		}
		else
		{
			video.faceChecked = true;
			video.onFaceCheckPassed();

			video.handler.postDelayed(video.frameTask, 100);
		}
	}

	@Override
	public void onError(Object tag, TztNetWork.NetResponse request, String err)
	{
		video.showMessageBox(1, 0, "", err);

		// The retry upload passes false, so a failed request is retried at most once.
		if (retry)
		{
			video.uploadFaceCheck(false);
		}
	}
}
