/*
 * Finishes the first layout on the handler's thread once LayoutThread has measured the container.
 * It sets up display metrics and settings, lays out the view group's rectangles for the current
 * form, loads system settings and logo bitmaps, and on the first run starts InitTask on a
 * background thread unless the padding config is one of the listed values. It reads and writes the
 * controller's bounds, formId, layoutThread and firstRun fields.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.base.Bounds;

class LayoutHandler extends Handler
{
  final MainLayoutController controller;

  LayoutHandler(MainLayoutController layoutController)
  {
    this.controller = layoutController;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Without a view group there is nothing to lay out, so the message is dropped.
    if (this.controller.viewGroup == null)
    {
      return;
    }

    // A canvas height of zero means display metrics were never set up, so they are derived from
    // the measured bounds first.
    if (this.controller.appState.canvasHeight == 0) {
      this.controller.appState.initDisplayMetrics(AppState.activity, this.controller.bounds);
    }
    this.controller.appState.loadSettings();
    // A form id of zero or below falls back to form 2004.
    if (this.controller.formId <= 0) {
      this.controller.formId = 2004;
    }
    this.controller.viewGroup.layoutRects(new Bounds(0, 0, this.controller.bounds.getWidth(), this.controller.bounds.getHeight()), this.controller.formId);
    this.controller.layoutThread = null;
    AppState.loadSystemSettings2();
    if ((AppState.config.padding != 2900) && (AppUtil.logoImage == null)) {
      this.controller.appState.loadLogoBitmaps();
    }
    // Returns on every run after the first, and also when the padding config is one of these
    // values; in that second case firstRun stays true and InitTask is not started.
    if ((!this.controller.firstRun) || (AppState.config.padding == 2700) || (AppState.config.padding == 2702) || (AppState.config.padding == 1004) || (AppState.config.padding == 2300) || (AppState.config.padding == 1100) || (AppState.config.padding == 1502) || (AppState.config.padding == 3100) || (AppState.config.padding == 1900) || (AppState.config.padding == 1600) || (AppState.config.padding == 1602) || (AppState.config.padding == 2502) || (AppState.config.padding == 2500) || (AppState.config.padding == 2900) || (AppState.config.padding == 2800) || (AppState.config.padding == 2000) || (AppState.config.padding == 2001) || (AppState.config.padding == 2100) || (AppState.config.padding == 2101))
      return;
    // At this point firstRun is always true, so the welcome image loads on a new thread and the
    // flag is cleared so this happens once.
    if (this.controller.firstRun)
      new Thread(new InitTask(this)).start();
    this.controller.firstRun = false;
  }
}
