/*
 * Waits 200 ms, starts tztRestartActivity from AppState.activity with restarttype "padrestart",
 * then ends the process: killProcess unless config.keepProcess is set, and System.exit(10) in
 * either case.
 */
package com.zalravel.android.simple.layout;

import android.content.Intent;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.tztRestartActivity;

class RestartAppRunnable implements Runnable {

	final ClearDataClickListener clickListener;

	RestartAppRunnable(ClearDataClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void run() {
		try {
			// Any exception from the sleep is swallowed, and the restart goes ahead.
			Thread.sleep(200L);
		} catch (Exception ex) {}

		Intent intent = new Intent(AppState.activity, tztRestartActivity.class);
		intent.putExtra("restarttype", "padrestart");
		AppState.activity.startActivity(intent);

		if (!AppState.config.keepProcess) {
			int i = android.os.Process.myPid();
			android.os.Process.killProcess(i);
		}
		System.exit(10);
	}
}
