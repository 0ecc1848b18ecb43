package com.zalravel.android.simple.app;

/**
 * Used for requests whose response and error are both ignored.
 */
class NoOpNetListener
  implements TztNetWork.Callback
{
  @Override
  public void onError(Object paramObject, TztNetWork.Response paramResponse, String paramString)
  {
  }

  @Override
  public void onResponse(Object paramObject, TztNetWork.Response paramResponse1, TztNetWork.Response paramResponse2)
  {
  }
}
