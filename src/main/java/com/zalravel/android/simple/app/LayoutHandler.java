package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.base.Bounds;

class LayoutHandler extends Handler
{
  final MainLayoutController controller;

  LayoutHandler(MainLayoutController paramMainLayoutController)
  {
    this.controller = paramMainLayoutController;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (this.controller.viewGroup == null)
    {
      return;
    }

    if (this.controller.appState.canvasHeight == 0) {
      this.controller.appState.initDisplayMetrics(AppState.activity, this.controller.bounds);
    }
    this.controller.appState.loadSettings();
    // A zero or negative form id falls back to form 2004.
    if (this.controller.formId <= 0) {
      this.controller.formId = 2004;
    }
    this.controller.viewGroup.layoutRects(new Bounds(0, 0, this.controller.bounds.getWidth(), this.controller.bounds.getHeight()), this.controller.formId);
    this.controller.layoutThread = null;
    AppState.loadSystemSettings2();
    // Form 2900 and an existing cached state both skip loading logo bitmaps.
    if ((AppState.config.formCode != 2900) && (AppUtil.logoImage == null)) {
      this.controller.appState.loadLogoBitmaps();
    }
    // The welcome image is loaded only on the first run and only when the configured form code is
    // none of the listed codes.
    if ((!this.controller.firstRun) || (AppState.config.formCode == 2700) || (AppState.config.formCode == 2702) || (AppState.config.formCode == 1004) || (AppState.config.formCode == 2300) || (AppState.config.formCode == 1100) || (AppState.config.formCode == 1502) || (AppState.config.formCode == 3100) || (AppState.config.formCode == 1900) || (AppState.config.formCode == 1600) || (AppState.config.formCode == 1602) || (AppState.config.formCode == 2502) || (AppState.config.formCode == 2500) || (AppState.config.formCode == 2900) || (AppState.config.formCode == 2800) || (AppState.config.formCode == 2000) || (AppState.config.formCode == 2001) || (AppState.config.formCode == 2100) || (AppState.config.formCode == 2101))
      return;
    if (this.controller.firstRun)
      new Thread(new InitTask(this)).start();
    this.controller.firstRun = false;
  }
}
