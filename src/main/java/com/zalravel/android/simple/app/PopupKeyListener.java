package com.zalravel.android.simple.app;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener
  implements View.OnKeyListener
{
  final AppState app;

  PopupKeyListener(AppState paramAppState)
  {
    this.app = paramAppState;
  }

  @Override
  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (this.app.popupWindow != null)
    {
      this.app.popupWindow.dismiss();
      this.app.popupWindow = null;
    }
    return false;
  }
}
