/*
 * When AppState's popup is dismissed, resets the search bar or notifies the pad group according to
 * the popup type. It then dismisses the shared popup again if that popup is outside-touchable.
 */
package com.zalravel.android.simple.app;

import android.widget.PopupWindow;

import com.zalravel.android.simple.ui.StockSearchBar;

class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final AppState app;
  private final int type;
  private final ViewGroupBase viewGroup;

  PopupDismissListener(AppState appState, int popupType, ViewGroupBase group)
  {
    this.app = appState;
    this.type = popupType;
    this.viewGroup = group;
  }

  @Override
  public void onDismiss()
  {
    // Type 1512 requires the group's bottomView to be a StockSearchBar, and types 1518 and 2118
    // require the group to be a PadViewGroup; other types skip straight to the dismiss check.
    if (this.type == 1512)
      ((StockSearchBar)this.viewGroup.bottomView).reset();
    else if ((this.type == 1518) || (this.type == 2118))
      ((PadViewGroup)this.viewGroup).onPopupDismissed();
    if ((this.app.popupWindow != null) && (this.app.popupWindow.isOutsideTouchable()))
      this.app.popupWindow.dismiss();
  }
}
