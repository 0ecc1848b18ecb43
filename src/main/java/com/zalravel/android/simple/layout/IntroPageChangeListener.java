/*
 * On each intro page change, decides whether to leave the intro or to lock scrolling.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.scrollerview.PageChangeCallback;

class IntroPageChangeListener
  implements PageChangeCallback
{
  final IntroPagesView owner;

  IntroPageChangeListener(IntroPagesView introView)
  {
    this.owner = introView;
  }

  @Override
  public void onPageChanged(int page) {
    // The last page is the trailing blank page, so reaching it enters the home page just as the
    // enter button does.
    if (page == this.owner.scroller.getPageCount() - 1) {
      AppState.saveCheckCode(this.owner.appContext.checkCode);
      this.owner.changePage(AppUtil.homePageId, false);
    }
    else if (AppState.config.padding == 2701) {
      this.owner.scroller.setScrollEnabled(this.owner.allowScroll);
    }
    else if (page == this.owner.scroller.getPageCount() - 2) {
      this.owner.scroller.setScrollEnabled(false);
    }
    else
      this.owner.scroller.setScrollEnabled(true);
  }
}
