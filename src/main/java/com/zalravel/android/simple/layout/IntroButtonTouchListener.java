/*
 * Touch handler that swaps the intro enter button's background between pressed and normal art,
 * chosen by drawable name.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class IntroButtonTouchListener
  implements View.OnTouchListener
{
  final IntroPagesView owner;

  IntroButtonTouchListener(IntroPagesView introView)
  {
    this.owner = introView;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Actions 0 and 2 are down and move, and 1 is up. The pressed art is applied only when its
    // drawable exists, meaning its id is above zero.
    switch (event.getAction()) {
    case 0:
    case 2:
      if (AppUtil.getDrawableId(this.owner.getContext(), "tzt_intropages_changepagebtn_down") > 0)
        view.setBackgroundResource(AppUtil.getDrawableId(this.owner.getContext(), "tzt_intropages_changepagebtn_down"));
      break;
    case 1:
      view.setBackgroundResource(AppUtil.getDrawableId(this.owner.getContext(), "tzt_intropages_changepagebtn"));
    }
    // Returning false leaves the event to the button, so its click listener still fires.
    return false;
  }
}
