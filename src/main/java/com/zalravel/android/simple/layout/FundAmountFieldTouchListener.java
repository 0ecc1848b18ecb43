/*
 * Every touch on the field, of any motion type, calls FundOperationView.scrollToEditText with its
 * amountInput. It is not limited to the first down event.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

/**
 * 第三项点击事件
 */
class FundAmountFieldTouchListener implements View.OnTouchListener {
	final FundOperationView owner;

	FundAmountFieldTouchListener(FundOperationView fundoperationview) {
		owner = fundoperationview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Returns false so the field still handles the touch normally.
		owner.scrollToEditText(owner.amountInput);
		return false;
	}

}
