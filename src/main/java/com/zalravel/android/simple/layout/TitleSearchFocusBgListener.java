/*
 * Restores the normal title search background once the view loses focus; gaining focus changes
 * nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TitleSearchFocusBgListener
implements View.OnFocusChangeListener
{
  final StockTitleBar owner;

  TitleSearchFocusBgListener(StockTitleBar stockTitleBar)
  {
    owner = stockTitleBar;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
    if (!hasFocus)
    {
        v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_titlesearch"));
    }
  }
}
