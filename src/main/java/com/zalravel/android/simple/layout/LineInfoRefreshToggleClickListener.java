/*
 * Click handler for the automatic refresh switch of a LineInfoSettingView: each click inverts
 * refreshEnabled, swaps the switch image to match, shows or collapses the refresh options row and
 * refreshes the layout.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class LineInfoRefreshToggleClickListener
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  LineInfoRefreshToggleClickListener(LineInfoSettingView settingView)
  {
    this.owner = settingView;
  }

  @Override
  public void onClick(View view) {
    // Flips the flag first; the icon and the option panel below both follow its new value.
    this.owner.refreshEnabled = !this.owner.refreshEnabled;
    if (this.owner.refreshEnabled)
      this.owner.refreshToggle.setImageResource(AppUtil.getDrawableId(this.owner.getContext(), "tzt_toggle_on"));
    else {
      this.owner.refreshToggle.setImageResource(AppUtil.getDrawableId(this.owner.getContext(), "tzt_toggle_off"));
    }
    // 0 is VISIBLE and 8 is GONE, so hidden options take no space while refresh is off.
    this.owner.refreshRow.setVisibility(this.owner.refreshEnabled ? 0 : 8);
    this.owner.refreshLayout();
  }
}
