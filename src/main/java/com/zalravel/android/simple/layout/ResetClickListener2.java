package com.zalravel.android.simple.layout;

import android.view.View;

class ResetClickListener2
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  ResetClickListener2(LineInfoSettingView settingView)
  {
    this.owner = settingView;
  }

  @Override
  public void onClick(View view) {
    // Saves before applying, so the applied values are the ones just stored.
    this.owner.saveSettings();
    this.owner.applySettings();
  }
}
