/*
 * Base for title-bar touch feedback. Subclasses only name two drawables, and this class swaps the
 * touched view's background as the touch action changes, resolving each name through AppUtil
 * against the owner's context.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * What the title bar's touch listeners share: the touched view shows its pressed background while
 * the finger is down, and its normal one (no background where none is named) when it is lifted.
 */
abstract class PressedTouchListener implements View.OnTouchListener {
	final StockTitleBar owner;
	private final String pressed;
	private final String normal;

	PressedTouchListener(StockTitleBar owner, String pressed, String normal) {
		this.owner = owner;
		this.pressed = pressed;
		this.normal = normal;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Down (0) and move (2) show the pressed background, up (1) the normal one.
		switch (event.getAction()) {
		case 0:
		case 2:
			// On move this lookup and set repeats for every move event while the finger stays
			// down.
			view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), pressed));
			break;
		case 1:
			if (normal == null) {
				view.setBackgroundColor(0);
			} else {
				view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), normal));
			}
			break;
		// Cancel (3) and any other action leave the current background in place, so a cancelled
		// touch keeps the pressed look.
		default:
			break;
		}
		// False lets the click listener still receive the event.
		return false;
	}
}
