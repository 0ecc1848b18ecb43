/*
 * Handles the recognition upload reply. It logs every field and toasts the outcome; success sets
 * resultSent, so the preview stops uploading. A network error retries once with the same image.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;

class SelfVideoRecognizeCallback implements TztNetWork.NetworkCallback
{
	final TztSelfVideo video;
	private final boolean retry;
	private final byte[] imageData;

	SelfVideoRecognizeCallback(TztSelfVideo video, boolean retry, byte[] imageData)
	{
		this.video = video;
		this.retry = retry;
		this.imageData = imageData;
	}

	@Override
	public void onResponse(Object tag, TztNetWork.NetResponse request, TztNetWork.NetResponse response)
	{
		for (Map.Entry<String, TztNetWork.NetField> pair : response.fields.entrySet())
		{
			TztNetWork.NetField node = pair.getValue();
			Log.e("DealData", node.name + "=" + new String(node.value));
		}

		int result = response.getInt("errorNo");
		if (result < 0)
		{
			video.showToast("识别失败");
		}
		else
		{
			video.showToast("识别成功");
			video.resultSent = true;
			video.finishWithFailure();
		}
	}

	@Override
	public void onError(Object tag, TztNetWork.NetResponse request, String err)
	{
		video.showMessageBox(1, 0, "", err);

		// imageData is kept so the retry resends the same face data; passing false prevents a
		// second retry.
		if (retry)
		{
			video.uploadVideo(imageData, false);
		}
		else
		{
			// The final failure clears the uploading flag.
			video.uploading = false;
			video.showToast("联网识别失败");
		}
	}

}
