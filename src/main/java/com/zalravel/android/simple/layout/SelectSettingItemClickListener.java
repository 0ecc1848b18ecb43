/*
 * Click handler that opens a ConfirmDialog of kind 12 on the parent page listing the owner's
 * paramTitles, then refreshes the owner's layout right after the dialog is constructed.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class SelectSettingItemClickListener
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  SelectSettingItemClickListener(LineInfoSettingView settingView)
  {
    this.owner = settingView;
  }

  @Override
  public void onClick(View view) {
    new ConfirmDialog(AppState.activity, this.owner.parentPage, 12, "选择设置项", this.owner.paramTitles);
    this.owner.refreshLayout();
  }
}
