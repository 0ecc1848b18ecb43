/*
 * Passes the tapped cycle button's tag, read as an integer, to the chart's handleMenuCode, then
 * recolours the cycle buttons while leaving the toggle pair untouched.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TechCycleClickListener
implements View.OnClickListener
{
  final TechCyclePage owner;

  TechCycleClickListener(TechCyclePage techCyclePage)
  {
    owner = techCyclePage;
  }

  @Override
  public void onClick(View v)
  {
    if (owner.techCycleList != null)
      owner.techCycleList.handleMenuCode(AppUtil.parseInt(v.getTag().toString()));
    owner.updateButtonStates(false);
  }
}
