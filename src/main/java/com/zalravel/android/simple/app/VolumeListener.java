package com.zalravel.android.simple.app;

/**
 * The error callback does nothing, so a failed request leaves fullScreen unchanged.
 */
class VolumeListener
  implements TztNetWork.Callback
{
  final MainActivity activity;

  VolumeListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  @Override
  public void onError(Object paramObject, TztNetWork.Response paramResponse, String paramString)
  {
  }

  @Override
  public void onResponse(Object paramObject, TztNetWork.Response paramResponse1, TztNetWork.Response paramResponse2)
  {
    // Full screen is on for any Volume value other than exactly "1", including a missing field.
    this.activity.appState.fullScreen = !"1".equals(paramResponse2.getField("Volume"));
  }
}
