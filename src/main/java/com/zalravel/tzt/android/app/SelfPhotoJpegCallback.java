/*
 * Receives the captured JPEG and decodes it at a size that fits available memory. It then saves
 * the image through TztSelfPhoto, returns RESULT_OK to the caller and closes the screen.
 */
package com.zalravel.tzt.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import com.zalravel.cert.android.app.MainActivity;
import com.zalravel.tzt.android.config.AppConfig;

class SelfPhotoJpegCallback implements Camera.PictureCallback
{
	final TztSelfPhoto photo;

	SelfPhotoJpegCallback(TztSelfPhoto photo)
	{
		this.photo = photo;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		Log.i("SelfPhoto", "myJpegCallback:onPictureTaken...isCallBacked=" + photo.busy);
		// The busy flag lets only the first callback process a picture; null data is ignored.
		if (data == null || photo.busy)
		{
			return;
		}

		photo.busy = true;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decoding reads the dimensions without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1)
		{
			return;
		}

		// Use the longer side to determine the sample size.
		int w = Math.max(opts.outWidth, opts.outHeight);

		int sampleSize = 1;
		// Halves the longer side until it is at most twice AppConfig.bufferSize; if that were
		// 1024, a 4000-pixel side gives a sampleSize of 2.
		while (w > AppConfig.bufferSize * 2)
		{
			w /= 2;
			sampleSize *= 2;
		}

		// Check the resulting bitmap size is appropriate. As a rule, the resulting
		// bitmap should occupy less than half of remaining memory.
		long numOfPixels = opts.outWidth / sampleSize * opts.outHeight / sampleSize;
		// Four bytes per ARGB_8888 pixel: 4000x3000 at a sampleSize of 2 is 3,000,000 pixels, or
		// 12,000,000 bytes.
		long memoryNeeded = numOfPixels * 4;

		long memoryRemaining = photo.getAvailableMemory();
		while (memoryRemaining < memoryNeeded * 2)
		{
			sampleSize *= 2;
			memoryNeeded /= 2;
		}

		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		try
		{
			// Data under 256,000 bytes is decoded at full size, without the computed options.
			if (data.length < 256 * 1000)
			{
				photo.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			else
			{
				photo.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			}
		}
		catch (OutOfMemoryError ex)
		{
		}

		if (photo.bitmap != null)
		{
			photo.saveJpeg(photo.bitmap);
			photo.bitmap.recycle();
		}
		photo.bitmap = null;

		Intent intent = new Intent(photo, MainActivity.class);
		photo.setResult(Activity.RESULT_OK, intent);

		photo.onBackPressed();
	}
}
