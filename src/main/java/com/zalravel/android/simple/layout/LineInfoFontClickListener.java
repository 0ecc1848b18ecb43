/*
 * Click handler that opens a choice dialog listing the owner's font sizes and hands the choice to
 * the parent page, then refreshes the settings layout.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class LineInfoFontClickListener
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  LineInfoFontClickListener(LineInfoSettingView settingView)
  {
    this.owner = settingView;
  }

  @Override
  public void onClick(View view) {
    // Labels keep fontSizes order so a chosen index maps straight back to its size.
    String[] sizeNames = new String[this.owner.fontSizes.length];
    for (int i = 0; i < this.owner.fontSizes.length; i++) {
      // Appending "" turns each size into its text, which becomes the dialog's label for that
      // entry.
      sizeNames[i] = (this.owner.fontSizes[i] + "");
    }
    // Dialog kind 3 picks the quote font size; the layout is refreshed right after the dialog
    // opens, not after the choice.
    new ConfirmDialog(AppState.activity, this.owner.parentPage, 3, "行情字体", sizeNames);
    this.owner.refreshLayout();
  }
}
