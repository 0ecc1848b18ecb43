/*
 * Logs whether camera auto-focus succeeded on the self-photo screen; it takes no picture and
 * changes no state.
 */
package com.zalravel.tzt.android.app;

import android.hardware.Camera;
import android.util.Log;

class SelfPhotoAutoFocusCallback implements Camera.AutoFocusCallback
{
	final TztSelfPhoto photo;

	SelfPhotoAutoFocusCallback(TztSelfPhoto photo)
	{
		this.photo = photo;
	}

	// Called when the camera has finished auto-focus.
	public void onAutoFocus(boolean success, Camera camera)
	{
		if (success)
		{
			Log.i("SelfPhoto", "myAutoFocusCallback: success...");
		}
		else
		{
			Log.i("SelfPhoto", "myAutoFocusCallback: 失败了...");
		}
	}
}
