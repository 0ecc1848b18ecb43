/*
 * Network callback whose error and response handlers both do nothing.
 */
package com.zalravel.android.simple.app;

class NoOpNetListener
  implements TztNetWork.Callback
{
  @Override
  public void onError(Object request, TztNetWork.Response sent, String message)
  {
  }

  @Override
  public void onResponse(Object request, TztNetWork.Response sent, TztNetWork.Response answer)
  {
  }
}
