/*
 * Background thread that waits until the activity's container has a size and then hands the layout
 * to the controller's handler. It stores the container's width and height as the controller's
 * bounds, posts message 0 to LayoutHandler and, outside debug mode, registers the view group with
 * AppState.
 */
package com.zalravel.android.simple.app;

import android.os.Message;

import com.zalravel.android.simple.base.Bounds;

class LayoutThread extends Thread
{
  final MainLayoutController controller;

  LayoutThread(MainLayoutController layoutController)
  {
    this.controller = layoutController;
  }

  @Override
  public void run()
  {
    while (true)
    {
      try
      {
        // polls until the container has been laid out with a usable size
        while (true)
        {
          synchronized (this)
          {
            if ((this.controller.container != null) && (this.controller.viewGroup != null))
            {
              int i = this.controller.container.getWidth();
              int j = this.controller.container.getHeight();
              // k is 1 when AppState has a non-zero offset or bottomMargin2, or isRestrictedKind
              // is true; while k is 0 the loop keeps polling.
              int k = (this.controller.appState.offset == 0) && (this.controller.appState.bottomMargin2 == 0) && (!AppState.isRestrictedKind()) ? 0 : 1;
              // Keeps polling while the view group already has a content rect or the container has
              // no width or height yet.
              if ((this.controller.viewGroup.contentRect != null) || (i <= 0) || (j <= 0) || (k == 0))
                continue;
              this.controller.bounds = new Bounds(0, 0, i, j);
              this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 0));
              if (!this.controller.appState.debugMode)
                this.controller.appState.registerView(this.controller.viewGroup);
            }
            // Reached after a hand-off, or at once when the container or view group is null; in
            // that case the thread ends without posting anything.
            return;
          }
        }
      }
      catch (Exception e)
      {
        // An exception is printed and polling starts over in the outer loop.
        e.printStackTrace();
      }
    }
  }
}
