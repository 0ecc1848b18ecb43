/*
 * Feeds each camera preview frame to the face grabber, and uploads any extracted face data until a
 * recognition result has been accepted.
 */
package com.zalravel.tzt.android.app;

import android.hardware.Camera;
import android.util.Log;

import com.hotvision.utility.ImageBuffer;

class SelfVideoPreviewCallback implements Camera.PreviewCallback
{
	final TztSelfVideo video;

	SelfVideoPreviewCallback(TztSelfVideo video)
	{
		this.video = video;
	}

	@Override
	public void onPreviewFrame(byte[] data, android.hardware.Camera camera)
	{
		// Holds the camera's monitor while the frame is attached, used and detached; detaching
		// runs on both the null and non-null paths.
		synchronized (camera)
		{
			// 关联预览图像数据到ImageBuffer
			video.imageBuffer.AttachByteArray(data, ImageBuffer.e, video.previewSize.a, video.previewSize.b, video.previewSize.a);
			// 人脸侦测
			byte[] buffer = video.faceGrabber.ExtractFaceData(video.imageBuffer, 1);
			if (buffer != null)
			{
				Log.e("TztSelfVideo", "buffer=" + buffer.length);
				// resultSent turns true after a successful recognition, which stops further
				// uploads.
				if (!video.resultSent)
				{
					video.uploadVideo(buffer, true);
					video.showToast("开始识别");
				}
			}
			else
			{
				Log.e("TztSelfVideo", "buffer=null");
			}
			// 分离预览图像数据
			video.imageBuffer.DetachByteArray(data);
		}
	}

}
