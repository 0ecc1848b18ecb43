/*
 * Click handler that shows TradeAccountView's warning dialog, using text from a string resource
 * looked up by name.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class AboutWarningClickListener
  implements View.OnClickListener
{
  final TradeAccountView owner;

  AboutWarningClickListener(TradeAccountView accountView)
  {
    this.owner = accountView;
  }

  @Override
  public void onClick(View view) {
    String warningText = this.owner.getResources().getString(AppUtil.getStringId(AppState.activity, "tztaddfengxianwarning"));
    // An empty resource means the warning is not configured, so a check-the-configuration message
    // is shown instead.
    if (AppUtil.isEmpty(warningText))
      this.owner.showDialog(941, this.owner.appContext.dialogTitle, "请检查配置信息是否正确!!!", 2);
    else
      this.owner.showDialog(2051, "身份认证产品风险揭示书", warningText, 4);
  }
}
