/*
 * Gives the title search button a pressed look: ACTION_DOWN and ACTION_MOVE show the pressed
 * background, and ACTION_UP restores the normal one. Nothing changes for config padding 1600 or
 * 1602 or in landscape-kind layouts. Returning false leaves the event to the view's own handling,
 * such as clicks.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class TitleSearchCheckedTouchListener
implements View.OnTouchListener
{
  final StockTitleBar owner;

  TitleSearchCheckedTouchListener(StockTitleBar stockTitleBar)
  {
    owner = stockTitleBar;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if ((AppState.config.padding != 1600) && (AppState.config.padding != 1602) && (!AppState.isLandscapeKind()))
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
