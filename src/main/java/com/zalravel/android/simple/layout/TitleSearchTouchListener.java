/*
 * Shows the pressed title search image on ACTION_DOWN and ACTION_MOVE and the normal one on
 * ACTION_UP, except under config padding 1600 or 1602. The event is never consumed, so the view's
 * click handling still runs.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class TitleSearchTouchListener
implements View.OnTouchListener
{
  final StockTitleBar owner;

  TitleSearchTouchListener(StockTitleBar stockTitleBar)
  {
    owner = stockTitleBar;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if ((AppState.config.padding != 1600) && (AppState.config.padding != 1602))
    {
      switch (event.getAction())
      {
        case 0:
          v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_titlesearchdown"));
          break;
        case 1:
          v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_titlesearch"));
          break;
        case 2:
          v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_titlesearchdown"));
          break;
        default:
          break;
      }
    }
    return false;
  }
}
