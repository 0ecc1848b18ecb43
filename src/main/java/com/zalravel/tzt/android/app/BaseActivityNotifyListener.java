/*
 * Location SDK notify listener that vibrates for 1000 ms on every callback, whatever location or
 * distance it is given.
 */
package com.zalravel.tzt.android.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

/*
 * 地理围栏监听
 */
public class BaseActivityNotifyListener extends BDNotifyListener {
	BaseActivity activity;

	@Override
	public void onNotify(BDLocation mlocation, float distance) {
		activity.vibrator.vibrate(1000L); // 震动1000ms
	}
}
