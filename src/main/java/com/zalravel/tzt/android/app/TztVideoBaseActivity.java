/*
 * Base activity for the video screens. It keeps the caller's MobileCode, can return a check status
 * of "0" and finish, and runs a countdown that sends a periodic message.
 */
package com.zalravel.tzt.android.app;

import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class TztVideoBaseActivity extends BaseActivity
{
	protected int maxRetries = 4;
	// 定时器
	private static Timer timer = new Timer(true);
	private static TimerTask timerTask;
	private static String pendingStatus = "";
	public String checkStatus = "";
	public String errorMessage = "";
	public int countdown = -1;
	// 启动参数中的 MobileCode
	protected static String mobileCode;

	// 默认空实现
	public void OnGetJianZhengStatus(String status)
	{
		return;
	}

	// 释放定时器
	protected void releaseTimer()
	{
		// Cancels the static timer shared by all instances and leaves it null.
		if (timer != null)
		{
			timer.cancel();
		}

		timer = null;
		timerTask = null;

		pendingStatus = null;
	}

	// 返回检证状态
	protected void returnCheckStatus()
	{
		Intent intentToCallMsg = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "0");
		intentToCallMsg.putExtras(bundle);
		setResult(RESULT_OK, intentToCallMsg);
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Read once per process: later instances keep the first MobileCode, and a missing extra
		// becomes empty.
		if (mobileCode == null)
		{
			mobileCode = getIntent().getStringExtra("MobileCode");
			if (mobileCode == null)
			{
				mobileCode = "";
			}
		}
	}

	// 启动倒计时
	public void startCountdown()
	{
		countdown = 5;

		// Each call makes a new daemon timer that ticks immediately and then every 1000 ms; the
		// task cancels it once countdown is negative.
		Timer timer = new Timer(true);

		timer.schedule(new VideoTimerTask(TztVideoBaseActivity.this, timer), 0, 1000);
	}
}
