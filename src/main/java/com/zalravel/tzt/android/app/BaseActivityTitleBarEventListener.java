/*
 * Title bar listener that holds its activity but leaves all three callbacks empty: back page, view
 * click and return back.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleBarLeftClickListener;

class BaseActivityTitleBarEventListener implements TitleBarLeftClickListener {
	final BaseActivity activity;

	BaseActivityTitleBarEventListener(BaseActivity activity) {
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
	}

}
