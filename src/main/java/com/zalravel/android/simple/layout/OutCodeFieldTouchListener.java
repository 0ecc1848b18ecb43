/*
 * On every touch of the out-code field, scrolls the fund page to the code input and reloads the
 * page.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

/**
 * 转出代码项点击事件
 */
class OutCodeFieldTouchListener implements View.OnTouchListener {
	final FundOperationView owner;

	OutCodeFieldTouchListener(FundOperationView fundoperationview) {
		owner = fundoperationview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Returns false so the field still gets the touch and can take focus.
		owner.scrollToEditText(owner.codeInput);
		// This runs for every touch event, down, move and up alike, because the action is never
		// checked.
		owner.reloadPage();
		return false;
	}

}
