/*
 * Handles the last toggle in the cycle row: its tag goes to the chart as a menu code. The page's
 * firstToggled flag then flips, and the button shows the selected background when the flag turns
 * true and the plain one when it turns false.
 */
package com.zalravel.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TechCycleSecondToggleListener
        implements View.OnClickListener
{
  final TechCyclePage owner;

  TechCycleSecondToggleListener(TechCyclePage techCyclePage)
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
    if (owner.firstToggled) {
      owner.firstToggled = false;
      v.setBackgroundDrawable(bgDrawable);
    } else {
      owner.firstToggled = true;
      v.setBackgroundDrawable(selBgDrawable);
    }
  }
}
