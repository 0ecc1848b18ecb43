/*
 * Raw picture callback for the self-photo camera; it only logs the event and ignores the raw data.
 */
package com.zalravel.tzt.android.app;

import android.hardware.Camera;
import android.util.Log;

class SelfPhotoRawCallback implements Camera.PictureCallback
{
	final TztSelfPhoto photo;

	SelfPhotoRawCallback(TztSelfPhoto photo)
	{
		this.photo = photo;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		Log.i("SelfPhoto", "myRawCallback:onPictureTaken...");
	}

}
