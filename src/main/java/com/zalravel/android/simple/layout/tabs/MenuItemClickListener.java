/*
 * Routes a tap on a popup menu item by the item's tag. A tag that parses below zero goes back to
 * handleToolbarClick, so an item can open a further popup or switch toolbars. A number stores the
 * current stock code and name, then opens that page.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormBase;

class MenuItemClickListener
  implements OnMenuItemClickListener
{
  final ReportDetailLayout layout;
  
  MenuItemClickListener(ReportDetailLayout detailLayout)
  {
    this.layout = detailLayout;
  }
  
  @Override
  public void onItemClick(View view)
  {
    String str = view.getTag().toString();
    if ((str != null) && (str.length() > 0))
    {
      int i = AppUtil.parseInt(str);
      if (i < 0)
      {
        this.layout.handleToolbarClick(str, view);
      }
      else
      {
        AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
        AppUtil.setParam("PARAM_STOCKNAME", FormBase.stockName);
        this.layout.openPage(i, true);
      }
    }
  }
}
