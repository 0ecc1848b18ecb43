/*
 * Click handler for the intro enter button. It saves the check code and then switches to the home
 * page, the same as swiping onto the trailing blank page.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class IntroEnterClickListener
  implements View.OnClickListener
{
  final IntroPagesView owner;

  IntroEnterClickListener(IntroPagesView introView)
  {
    this.owner = introView;
  }

  @Override
  public void onClick(View view) {
    AppState.saveCheckCode(this.owner.appContext.checkCode);
    this.owner.changePage(AppUtil.homePageId, false);
  }
}
