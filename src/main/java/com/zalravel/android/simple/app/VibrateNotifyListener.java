/*
 * On a location SDK notify callback, vibrates the application's vibrator for 1000 ms. The
 * application field must be set before any callback arrives, since onNotify dereferences it.
 */
package com.zalravel.android.simple.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class VibrateNotifyListener extends BDNotifyListener
{
  MainApplication application;

  @Override
  public void onNotify(BDLocation location, float distance)
  {
    this.application.vibrator.vibrate(1000L);
  }
}
