package com.zalravel.android.simple.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * The native client's start: sets up AppState, creates the phone or pad view group and opens
 * the first form through it.
 */
public class MainActivity extends Activity {

	/** The page a restart or a message asks the next start to open. */
	public static int launchPage = 0;

	/** The form the start opens; a crash on any other form restarts the app. */
	public static int launchForm = 0;

	public static String loadingMessage = "正在加载，请稍候...";

	public AppState appState;

	public MainLayoutController pageHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
