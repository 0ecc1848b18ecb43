/*
 * On any touch, scrolls the owner so codeInput is visible and reloads the page; returning false
 * leaves the event unconsumed, so the view's own touch handling still runs.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

/**
 * 显示点击事件
 */
class ShowCodeFieldTouchListener implements View.OnTouchListener {
	final FundOperationView owner;

	ShowCodeFieldTouchListener(FundOperationView fundoperationview) {
		owner = fundoperationview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		owner.scrollToEditText(owner.codeInput);
		owner.reloadPage();
		return false;
	}

}
