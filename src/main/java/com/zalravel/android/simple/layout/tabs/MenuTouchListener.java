package com.zalravel.android.simple.layout.tabs;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch filter for the layout's popup.
 */
class MenuTouchListener
  implements View.OnTouchListener
{
  final ReportDetailLayout layout;
  
  MenuTouchListener(ReportDetailLayout paramReportDetailLayout)
  {
    this.layout = paramReportDetailLayout;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean bool;
    // A touch outside the popup closes it
    if (paramMotionEvent.getAction() == 4)
    {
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
