/*
 * Shutter callback for the self-photo camera; it only logs that the shutter fired.
 */
package com.zalravel.tzt.android.app;

import android.hardware.Camera;
import android.util.Log;

class SelfPhotoShutterCallback implements Camera.ShutterCallback
{
	final TztSelfPhoto photo;

	SelfPhotoShutterCallback(TztSelfPhoto photo)
	{
		this.photo = photo;
	}

	@Override
	public void onShutter()
	{
		Log.i("SelfPhoto", "myShutterCallback:onShutter...");
	}
}
