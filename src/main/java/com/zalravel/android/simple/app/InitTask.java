package com.zalravel.android.simple.app;

class InitTask
  implements Runnable
{
  final LayoutHandler handler;

  InitTask(LayoutHandler paramLayoutHandler)
  {
    this.handler = paramLayoutHandler;
  }

  @Override
  public void run()
  {
    AppState.getInstance().loadWelcomeImage();
  }
}
