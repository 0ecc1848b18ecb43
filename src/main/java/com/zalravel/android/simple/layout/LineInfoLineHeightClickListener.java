/*
 * Click handler that opens a choice dialog listing the owner's line heights, sends the choice to
 * the parent page, and refreshes the settings layout.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class LineInfoLineHeightClickListener
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  LineInfoLineHeightClickListener(LineInfoSettingView settingView)
  {
    this.owner = settingView;
  }

  @Override
  public void onClick(View view) {
    // One label per entry in lineHeights, same order, so the chosen index maps back to
    // lineHeights[i].
    String[] heightNames = new String[this.owner.lineHeights.length];
    for (int i = 0; i < this.owner.lineHeights.length; i++) {
      heightNames[i] = (this.owner.lineHeights[i] + "");
    }
    // Dialog kind 5 picks the line height; the parent page receives the result.
    new ConfirmDialog(AppState.activity, this.owner.parentPage, 5, "行高设置", heightNames);
    // This runs as soon as the dialog is created, before the user has picked a height.
    this.owner.refreshLayout();
  }
}
