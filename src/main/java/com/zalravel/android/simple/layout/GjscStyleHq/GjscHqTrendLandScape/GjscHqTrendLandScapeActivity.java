/*
 * Builds a full-screen landscape trend page from request parameters and shows it as the content
 * view. onCreate reads the stock name, code and type into a MatchKey and measures the display for
 * the view bounds. It then creates a TrendLandscapeView attached to the main activity's root view,
 * refreshes it and sets it as content. onStop releases that view, and releasing any key closes the
 * page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;

public class GjscHqTrendLandScapeActivity extends Activity {
	TrendLandscapeView trendView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Assumes AppState.activity is a MainActivity; the cast throws ClassCastException
		// otherwise.
		ViewGroupBase mainView = ((MainActivity) AppState.activity).pageHost.rootView;

		int width, height;
		Rect rect = new Rect();
		// SDK 13 and below read the display width and height directly; later versions fill rect
		// through getRectSize.
		if (Build.VERSION.SDK_INT <= 13) {
			width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			height = getWindow().getWindowManager().getDefaultDisplay()
					.getHeight();
		} else {
			getWindow().getWindowManager().getDefaultDisplay()
					.getRectSize(rect);
			width = rect.width();
			height = rect.height();
		}
		Bounds bounds = new Bounds(0, 0, width, height);

		// Page type and stock type arrive as string parameters and are turned into ints with
		// AppUtil.parseInt.
		int pageType = AppUtil.parseInt(AppUtil.getParam("PARAM_PUSH_PageType",
				true));
		MatchKey matchKey = new MatchKey(AppUtil.getParam("PARAM_STOCKNAME",
				true), AppUtil.getParam("PARAM_STOCKCODE", true),
				AppUtil.parseInt(AppUtil.getParam("PARAM_STOCKTYPE", true)));
		trendView = new TrendLandscapeView(this, mainView, this, pageType,
				bounds, matchKey);
		trendView.applyRefresh(false);
		setContentView(trendView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Any key release, whatever its keyCode, closes the page and is reported as consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		new DelayedFlagResetThread(this).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Setting the field to null stops a later onStop from releasing the same view a second
		// time.
		if (trendView != null) {
			trendView.onRelease();
			trendView = null;
		}

	}
}
