/*
 * Confirm button handler of a LineInfoSettingView: it stores the edited settings and then applies
 * them to the running app.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class LineInfoConfirmClickListener
  implements View.OnClickListener
{
  final LineInfoSettingView owner;

  LineInfoConfirmClickListener(LineInfoSettingView settingView)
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
