/*
 * Title bar listener in which only the return-back callback acts, calling the activity's goBack;
 * back-page and click events are ignored.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleBarLeftClickListener;

class BaseActivityTitleBarListener implements TitleBarLeftClickListener {
	final BaseActivity activity;

	BaseActivityTitleBarListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewBackPage(View v, int type) {

	}

	@Override
	public void onViewClick(View v, int type) {

	}

	@Override
	public void onViewReturnBack(View v, int type) {
		activity.goBack();
	}
}
