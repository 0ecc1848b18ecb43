/*
 * onStart posts a message to its handler, which is handled only after onStart returns. restartApp
 * starts TztInitActivity with CLEAR_TOP, so screens above an existing instance of it close, and
 * then finishes this screen.
 */
package com.zalravel.tzt.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Starts the web shell again from its splash screen, once it is shown.
 */
public class TztRestartActivity extends BaseActivity {
	private final Handler handler = new RestartHandler(this);

	@Override
	protected void onStart() {
		super.onStart();
		handler.sendMessage(Message.obtain(handler, 0));
	}

	void restartApp() {
		Intent intent = new Intent(this, TztInitActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
