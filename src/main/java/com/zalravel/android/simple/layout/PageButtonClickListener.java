/*
 * Routes clicks from a StockTitleBar's buttons, telling them apart by comparing the view with the
 * owner's fields. The search button, centre area and back button do nothing while isChildVisible
 * reports the host view's child as shown. The logo's target depends on config.padding, and the
 * edit image opens page 1518. The open-account button opens a page named by key-value pairs in its
 * tag. When page 1518 is current, it deletes the selected entries of the self-stock list instead.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.PageView;

import java.util.HashMap;
import java.util.Map;

class PageButtonClickListener
implements View.OnClickListener
{
  final StockTitleBar owner;

  PageButtonClickListener(StockTitleBar stockTitleBar)
  {
    owner = stockTitleBar;
  }

  @Override
  public void onClick(View v)
  {
    if (v == null)
      return;
    if (v == owner.searchButton)
    {
      if (!owner.appContext.isChildVisible(owner.hostView))
        owner.navigateByPageType();
    }
    else if (v == owner.centerLayout)
    {
      if (!owner.appContext.isChildVisible(owner.hostView))
        owner.onArrowClick(owner.rightArrowButton, owner.isLoaded);
    }
    else if (v == owner.rightArrowButton)
    {
      owner.onArrowClick(owner.leftArrowButton, true);
    }
    else if (v == owner.leftArrowButton)
    {
      owner.onArrowClick(owner.leftArrowButton, false);
    }
    else if (v == owner.stockEditButton)
    {
      owner.navigateByPageType();
    }
    else if (v == owner.logoImage)
    {
      // Padding 2700 shows the float page, 1600 and 1602 open page 1017, and any other value
      // leaves the click unanswered.
      if (AppState.config.padding == 2700)
        owner.showFloatPage();
      else if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602))
        owner.appContext.unwrapGroup(owner.hostView).findForm((View) null).openPage(1017, true);
    }
    else if (v == owner.editStockImage)
    {
      owner.appContext.unwrapGroup(owner.hostView).findForm((View) null).openPage(1518, true);
    }
    else if (v == owner.backButton)
    {
      if (!owner.appContext.isChildVisible(owner.hostView))
        owner.goBack();
    }
    else if (v == owner.openAccountButton)
    {
      if (owner.getCurrentPageId() != 1518)
      {
        String tag = (String)v.getTag();
        if (!AppUtil.isEmpty(tag))
        {
          Map map = new HashMap<>();
          map.clear();
          // The tag is split into key-value pairs on "&&"; ANDROIDPAGETYPE picks the page, and any
          // value besides 1522 and 10061 does nothing.
          AppUtil.parseKeyValues(tag, null, map, "&&", true);
          int pageType = AppUtil.parseInt((String)map.get("ANDROIDPAGETYPE"));
          switch (pageType)
          {
            case 1522:
              owner.appContext.showPage(1522, owner.hostView, null, owner.appContext.unwrapGroup(owner.hostView));
              break;
            case 10061:
            {
              // Keeps everything after a fixed-length leading segment: for tag
              // "androidpagetype=10061&&code=1" the stored parameter is "code=1".
              AppUtil.setParam("PARAM_HTTPSERVER_PARAM", tag.substring("androidpagetype=10061&&".length()));
              View page = ((PhoneViewGroup)owner.hostView).currentView;
              // The current view may be a MyScrollView wrapper, so its content view is the page
              // that opens the target.
              if (page instanceof MyScrollView)
                page = ((MyScrollView)page).contentView;
              if (page != null)
                ((PageView)page).openPage(pageType, true);
              break;
            }
            default:
              break;
          }
        }
      }
      else
      {
        // On page 1518 the current view, unwrapped the same way, is cast to SelfStockView.
        View page = ((PhoneViewGroup)owner.hostView).currentView;
        ((SelfStockView)(page instanceof MyScrollView ? ((MyScrollView)page).contentView : page)).deleteSelected();
      }
    }
  }
}
