/*
 * Click handler that opens a ConfirmDialog of kind 11 on the parent page listing the owner's
 * rightsNames, then refreshes the owner's layout right after the dialog is constructed.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class RestoreSettingsClickListener
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  RestoreSettingsClickListener(LineInfoSettingView settingView)
  {
    this.owner = settingView;
  }

  @Override
  public void onClick(View view) {
    new ConfirmDialog(AppState.activity, this.owner.parentPage, 11, "除复权设置", this.owner.rightsNames);
    this.owner.refreshLayout();
  }
}
