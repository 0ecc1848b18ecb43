/*
 * Serves as the footer's reset button when no back button is shown, posting the same code 6
 * confirmation as ResetConfirmListener.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class ResetDefaultsListener
  implements View.OnClickListener
{
  final KLineSettingsForm owner;

  ResetDefaultsListener(KLineSettingsForm klinesettingsform)
  {
    this.owner = klinesettingsform;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.postRequest(6, "还原设置", "是否要还原K线设置初始化?", 0);
  }
}
