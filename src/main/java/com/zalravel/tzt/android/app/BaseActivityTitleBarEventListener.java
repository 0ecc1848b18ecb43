package com.zalravel.tzt.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleBarLeftClickListener;

/**
 * Title bar event listener that ignores every event.
 */
class BaseActivityTitleBarEventListener implements TitleBarLeftClickListener {
	final BaseActivity activity;

	BaseActivityTitleBarEventListener(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Back-page events are ignored.
	 */
	@Override
	public void onViewBackPage(View paramView, int paramInt) {
	}

	/**
	 * Clicks are ignored.
	 */
	@Override
	public void onViewClick(View paramView, int paramInt) {
	}

	/**
	 * Return-back events are ignored.
	 */
	@Override
	public void onViewReturnBack(View paramView, int paramInt) {
	}

}
