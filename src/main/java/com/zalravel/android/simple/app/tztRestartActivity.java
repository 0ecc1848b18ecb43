/*
 * Relaunches MainActivity on page 2004 with a restart extra and then finishes. onStart posts
 * message 0 to RestartHandler. dealRefresh2 sets both the launch page and the saved page to 2004
 * in either style, starts MainActivity with restart set to "1" and finishes; the trace log is
 * flushed on destroy.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.tool.Logger;

public class tztRestartActivity extends Activity
{
	private Handler handler = new RestartHandler(this);

	public void dealRefresh2() {
		Logger.info("tztRestartActivity", "dealRefresh()");
		Intent intent;
		if (AppState.config.isNewStyle == true) {
			MainActivity.launchPage = 2004;
			AppUtil.savedPage = 2004;
		} else {
			MainActivity.launchPage = 2004;
			AppUtil.savedPage = 2004;
		}
		intent = new Intent(this, MainActivity.class);
		// MainActivity receives restart as the string extra "1".
		intent.putExtra("restart", "1");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		AppState.getInstance().flushTraceLog();
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		Logger.info("tztRestartActivity", "onStart()");
		// Posted before super.onStart, so the handler processes it on the main thread after
		// onStart returns.
		this.handler.sendMessage(Message.obtain(this.handler, 0));
		super.onStart();
	}
}
