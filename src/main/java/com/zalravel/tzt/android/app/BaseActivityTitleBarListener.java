package com.zalravel.tzt.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleBarLeftClickListener;

/**
 * Title bar listener where only the return-back event acts, navigating the activity back.
 */
class BaseActivityTitleBarListener implements TitleBarLeftClickListener {
	final BaseActivity activity;

	BaseActivityTitleBarListener(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Back-page events are ignored here.
	 */
	@Override
	public void onViewBackPage(View paramView, int paramInt) {

	}

	/**
	 * Plain title bar clicks are ignored here.
	 */
	@Override
	public void onViewClick(View paramView, int paramInt) {

	}

	@Override
	public void onViewReturnBack(View paramView, int paramInt) {
		activity.goBack();
	}
}
