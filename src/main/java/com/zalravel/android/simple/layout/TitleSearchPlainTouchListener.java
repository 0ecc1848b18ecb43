/*
 * Swaps the title search background while touched: ACTION_DOWN and ACTION_MOVE show the pressed
 * image, and ACTION_UP restores the normal one. Config padding 1600 and 1602 skip the swap. The
 * false return lets the view still handle the touch, so clicks keep working.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class TitleSearchPlainTouchListener
implements View.OnTouchListener
{
  final StockTitleBar owner;

  TitleSearchPlainTouchListener(StockTitleBar stockTitleBar)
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
