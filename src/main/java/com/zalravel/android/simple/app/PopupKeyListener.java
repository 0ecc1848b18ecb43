/*
 * Dismisses and drops AppState's shared popup on any key event. Returning false lets the event go
 * on to normal key handling.
 */
package com.zalravel.android.simple.app;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener
  implements View.OnKeyListener
{
  final AppState app;

  PopupKeyListener(AppState appState)
  {
    this.app = appState;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if (this.app.popupWindow != null)
    {
      this.app.popupWindow.dismiss();
      this.app.popupWindow = null;
    }
    return false;
  }
}
