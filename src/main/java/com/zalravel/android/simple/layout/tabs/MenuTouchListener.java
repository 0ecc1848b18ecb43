/*
 * Intercepts touches on the report page's popup: it returns true for the outside touch it handles,
 * and false for every other touch.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener
  implements View.OnTouchListener
{
  final ReportDetailLayout layout;
  
  MenuTouchListener(ReportDetailLayout detailLayout)
  {
    this.layout = detailLayout;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    boolean bool;
    // A touch outside the popup closes it
    if (event.getAction() == 4)
    {
      // Action 4 is MotionEvent.ACTION_OUTSIDE.
      this.layout.popupWindow.dismiss();
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }
}
