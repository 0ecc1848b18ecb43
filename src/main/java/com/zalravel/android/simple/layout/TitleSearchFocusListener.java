/*
 * When focus leaves the view its background goes back to the normal title search image; gaining
 * focus is ignored.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TitleSearchFocusListener
implements View.OnFocusChangeListener
{
  final StockTitleBar owner;

  TitleSearchFocusListener(StockTitleBar stockTitleBar)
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
