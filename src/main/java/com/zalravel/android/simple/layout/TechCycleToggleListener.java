/*
 * Handles the first toggle in the cycle row: its tag goes to the chart as a menu code. The page's
 * secondToggled flag then flips, starting from false, and the background follows it, selected when
 * true and plain when false.
 */
package com.zalravel.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TechCycleToggleListener
implements View.OnClickListener
{
  final TechCyclePage owner;

  TechCycleToggleListener(TechCyclePage techCyclePage)
  {
    owner = techCyclePage;
  }

  @Override
  public void onClick(View v)
  {
    if (owner.techCycleList != null)
      owner.techCycleList.handleMenuCode(AppUtil.parseInt(v.getTag().toString()));
    Drawable bgDrawable = owner.getResources().getDrawable(AppUtil.getDrawableId(owner.getContext(), "tzttechcyclebg"));
    Drawable selBgDrawable = owner.getResources().getDrawable(AppUtil.getDrawableId(owner.getContext(), "tzttechcyclebg_sel"));


    if (owner.secondToggled) {
      owner.secondToggled = false;
      v.setBackgroundDrawable(bgDrawable);
    } else {
      owner.secondToggled = true;
      v.setBackgroundDrawable(selBgDrawable);
    }
  }
}
