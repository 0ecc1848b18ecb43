package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The native client's start: sets up AppState, creates the phone view group (the pad one when
 * the UI config is off) and opens the first form through it once the window has its size.
 */
public class MainActivity extends Activity {

	/** The page a restart or a message asks the next start to open; used once. */
	public static int launchPage = 0;

	/** The form the start opens; a crash on any other form restarts the app. */
	public static int launchForm = 0;

	public static String loadingMessage = "正在加载，请稍候...";

	public AppState appState;

	public MainLayoutController pageHost;

	/** The view group of the running activity. */
	private static ViewGroupBase viewGroup;

	public static ViewGroupBase getViewGroup() {
		return viewGroup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.activity = this;
		appState = AppState.getInstance();

		int form = launchPage > 0 ? launchPage : launchForm;
		launchPage = 0;
		// The layout handler opens 2004 for a form of 0 or less.
		launchForm = form > 0 ? form : 2004;

		LinearLayout container = new LinearLayout(this);
		container.setId(View.generateViewId());
		ViewGroupBase group = AppState.config.enabled ? new PhoneViewGroup(this) : new PadViewGroup(this);
		group.setId(View.generateViewId());
		container.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(container);

		viewGroup = group;
		appState.registerView(group);
		pageHost = new MainLayoutController(this, container.getId(), group.getId(), View.NO_ID, launchForm);
		// The mode of a host app's embedded layout (a debuggable build's) stays off: this launcher is the app itself.
		appState.debugMode = false;
		pageHost.start();
	}

	/** The back and menu keys go to the view group, which hands them to the shown page. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (viewGroup != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU))
			return viewGroup.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (viewGroup != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU))
			return viewGroup.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (pageHost != null) {
			pageHost.forwardActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		if (pageHost != null) {
			pageHost.release();
		}
		super.onDestroy();
	}
}
