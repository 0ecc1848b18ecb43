/*
 * Gives the capture button press feedback: alpha 0.5 on touch down, back to 1 on up or cancel.
 * Returning false leaves the event unconsumed, so the button's click listener still fires.
 */
package com.zalravel.tzt.android.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the capture button while it is held; the click itself goes to its click listener.
 */
class SelfPhotoTouchListener implements View.OnTouchListener {
	final TztSelfPhoto photo;

	SelfPhotoTouchListener(TztSelfPhoto photo) {
		this.photo = photo;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			view.setAlpha(0.5f);
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			view.setAlpha(1f);
		return false;
	}
}
