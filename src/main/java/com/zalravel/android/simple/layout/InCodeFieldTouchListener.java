/*
 * Touch handler for the target code field of a FundOperationView: each touch scrolls the owner to
 * that field and reloads the owner's page, and the event is left unconsumed.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

/**
 * 目标代码项点击事件
 */
class InCodeFieldTouchListener implements View.OnTouchListener {
	final FundOperationView owner;

	InCodeFieldTouchListener(FundOperationView fundoperationview) {
		owner = fundoperationview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Returns false so the touch still reaches the field; scrolls to the target code input.
		owner.scrollToEditText(owner.targetCodeInput);
		// The reload follows the scroll on every touch, including repeated touches on the same
		// field.
		owner.reloadPage();
		return false;
	}

}
