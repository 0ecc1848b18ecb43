/*
 * Starts camera auto-focus on the self-photo screen each time the attached view is clicked.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class SelfPhotoClickListener implements View.OnClickListener
{
	final TztSelfPhoto photo;

	SelfPhotoClickListener(TztSelfPhoto photo)
	{
		this.photo = photo;
	}

	@Override
	public void onClick(View view)
	{
		photo.triggerAutoFocus();
	}
}
