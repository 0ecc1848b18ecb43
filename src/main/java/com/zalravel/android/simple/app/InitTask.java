/*
 * Runnable, started on its own thread by LayoutHandler, that asks the AppState singleton to load
 * the welcome image.
 */
package com.zalravel.android.simple.app;

class InitTask
  implements Runnable
{
  final LayoutHandler handler;

  InitTask(LayoutHandler layoutHandler)
  {
    this.handler = layoutHandler;
  }

  @Override
  public void run()
  {
    AppState.getInstance().loadWelcomeImage();
  }
}
