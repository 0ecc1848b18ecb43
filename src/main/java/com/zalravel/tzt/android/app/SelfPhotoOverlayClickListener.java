/*
 * While the camera preview runs, a click sends message 0 to the photo screen and shows the loading
 * layout, which postInvalidate redraws.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

public class SelfPhotoOverlayClickListener implements View.OnClickListener
{
	final TztSelfPhoto photo;

	public SelfPhotoOverlayClickListener(TztSelfPhoto photo)
	{
		this.photo = photo;
	}

	@Override
	public void onClick(View view)
	{
		if (photo.previewing)
		{
			if (photo.camera != null)
			{
				photo.onMessage("", 0);
				photo.loadingLayout.setVisibility(View.VISIBLE);
				photo.loadingLayout.postInvalidate();
			}
		}
	}

}
