/*
 * Handles taps on the report page's toolbar buttons by their tags; views without a tag or with an
 * empty tag are ignored.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormBase;

class ToolbarClickListener
  implements View.OnClickListener
{
  final ReportDetailLayout layout;
  
  ToolbarClickListener(ReportDetailLayout detailLayout)
  {
    this.layout = detailLayout;
  }
  
  @Override
  public void onClick(View v)
  {
    if ((v != null) && (v.getTag() != null))
    {
      String str = v.getTag().toString();
      if ((str != null) && (str.length() > 0))
      {
        // Numeric tags open a page, other tags name a toolbar action
        int i = AppUtil.parseInt(str);
        if (i < 0)
        {
          this.layout.handleToolbarClick(str, v);
        }
        else
        {
          // The current stock's code, name and type are stored as params before openPage runs;
          // popup menu items pass only the code and name. Example: tag '2201' opens page 2201.
          AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
          AppUtil.setParam("PARAM_STOCKNAME", FormBase.stockName);
          AppUtil.setParam("PARAM_STOCKTYPE", String.valueOf(FormBase.stockType));
          this.layout.openPage(i, true);
        }
      }
    }
  }
}
