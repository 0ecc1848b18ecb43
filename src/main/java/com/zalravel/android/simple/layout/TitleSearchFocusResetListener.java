/*
 * Puts the plain title search background back whenever the view loses focus, leaving the
 * background alone when focus arrives.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TitleSearchFocusResetListener
implements View.OnFocusChangeListener
{
  final StockTitleBar owner;

  TitleSearchFocusResetListener(StockTitleBar stockTitleBar)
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
