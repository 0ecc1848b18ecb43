/*
 * When a popup closes, this calls dismiss on whatever popup the ReportDetailLayout holds in
 * popupWindow at that moment, and skips the call when none has been created.
 */
package com.zalravel.android.simple.layout.tabs;

import android.widget.PopupWindow;

class MenuDismissListener
  implements PopupWindow.OnDismissListener
{
  final ReportDetailLayout layout;
  
  MenuDismissListener(ReportDetailLayout detailLayout)
  {
    this.layout = detailLayout;
  }
  
  @Override
  public void onDismiss()
  {
    if (this.layout.popupWindow != null) {
      this.layout.popupWindow.dismiss();
    }
  }
}
