/*
 * Switches the self-photo camera each time the attached view is clicked.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class SelfPhotoTakeListener implements View.OnClickListener
{
	final TztSelfPhoto photo;

	SelfPhotoTakeListener(TztSelfPhoto photo)
	{
		this.photo = photo;
	}

	public void onClick(View view)
	{

		photo.switchCamera();

	}
}
