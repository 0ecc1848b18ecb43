package com.zalravel.android.simple.layout;

import android.view.View;

class RestoreKLineClickListener
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  RestoreKLineClickListener(LineInfoSettingView settingView)
  {
    this.owner = settingView;
  }

  @Override
  public void onClick(View view) {
    // Asks for confirmation with dialog id 16 before restoring the K-line settings.
    this.owner.showDialog(16, "还原K线设置", "是否要还原K线设置初始化?", 0);
  }
}
