/*
 * Click handler that offers LineInfoSettingView's font sizes as choices in a ConfirmDialog of kind
 * 2 on the parent page, then refreshes the owner's layout.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class GeneralFontClickListener
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  GeneralFontClickListener(LineInfoSettingView settingView)
  {
    this.owner = settingView;
  }

  @Override
  public void onClick(View view) {
    String[] sizeNames = new String[this.owner.fontSizes.length];
    for (int i = 0; i < this.owner.fontSizes.length; i++) {
      // Each size becomes its decimal text, for example 14 becomes "14".
      sizeNames[i] = (this.owner.fontSizes[i] + "");
    }
    new ConfirmDialog(AppState.activity, this.owner.parentPage, 2, "通用字体", sizeNames);
    this.owner.refreshLayout();
  }
}
