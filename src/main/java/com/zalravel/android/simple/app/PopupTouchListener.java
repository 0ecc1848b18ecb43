/*
 * Dismisses and drops AppState's shared popup on any touch event. Returning false lets the touch
 * go on to normal handling.
 */
package com.zalravel.android.simple.app;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener
  implements View.OnTouchListener
{
  final AppState app;

  PopupTouchListener(AppState appState)
  {
    this.app = appState;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (this.app.popupWindow != null)
    {
      this.app.popupWindow.dismiss();
      this.app.popupWindow = null;
    }
    return false;
  }
}
