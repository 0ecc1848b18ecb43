/*
 * Network callback that sets AppState's fullScreen flag from the answer's Volume field. Any value
 * other than "1", null included, turns full screen on; errors change nothing.
 */
package com.zalravel.android.simple.app;

class VolumeListener
  implements TztNetWork.Callback
{
  final MainActivity activity;

  VolumeListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public void onError(Object request, TztNetWork.Response sent, String message)
  {
  }

  @Override
  public void onResponse(Object request, TztNetWork.Response sent, TztNetWork.Response answer)
  {
    this.activity.appState.fullScreen = !"1".equals(answer.getField("Volume"));
  }
}
