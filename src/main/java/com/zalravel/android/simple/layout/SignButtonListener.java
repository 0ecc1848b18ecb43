/*
 * Handles both sign buttons. An enabled open or cancel press checks that an account is chosen,
 * records the direction in signing, and shows a confirm prompt coded with the page id. The
 * dialog's result later sends the request through RightsSignView.onEvent.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class SignButtonListener
  implements View.OnClickListener
{
  final RightsSignView owner;

  SignButtonListener(RightsSignView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    if (view == null)
      return;
    String str = "";
    // A press on a disabled button falls through with an empty prompt, so nothing is shown.
    if ((view == this.owner.openButton) && (this.owner.openButton.isEnabled()))
    {
      if (this.owner.selectedIndex < 0)
      {
        this.owner.showMessage(941, "", "请先选择股东代码", 3);
        return;
      }
      // Bond pages also refuse opening when the asset answer marked capital insufficient, showing
      // its stored message; cancelling has no such check.
      if ((this.owner.isBondType()) && (this.owner.capitalInsufficient))
      {
        this.owner.showMessage(941, "", this.owner.insufficientMessage, 3);
        return;
      }
      this.owner.signing = true;
      switch (this.owner.formInfo.pageId)
      {
      case 2157:
      case 4075:
        str = "您确认要开通风险警示协议吗?";
        break;
      case 2158:
      case 4076:
        str = "您确认要开通退市交易协议吗?";
        break;
      case 2159:
      case 4077:
        str = "您确认要开通退市交易协议吗?";
        break;
      case 2160:
        str = "您确认要进行上海风险警示债券协议吗?";
        break;
      case 2161:
        str = "您确认要进行深圳风险警示债券协议吗?";
        break;
      default:
        break;
      }
    }
    else if ((view == this.owner.cancelButton) && (this.owner.cancelButton.isEnabled()))
    {
      if (this.owner.selectedIndex < 0)
      {
        this.owner.showMessage(941, "", "请先选择股东代码", 3);
        return;
      }
      this.owner.signing = false;
      switch (this.owner.formInfo.pageId)
      {
      case 2157:
      case 4075:
        str = "您确认要取消风险警示协议吗?";
        break;
      case 2158:
      case 4076:
        str = "您确认要取消退市交易协议吗?";
        break;
      case 2159:
      case 4077:
        str = "您确认要取消退市交易协议吗?";
        break;
      case 2160:
        str = "您确认要取消上海风险警示债券协议吗?";
        break;
      case 2161:
        str = "您确认要取消深圳风险警示债券协议吗?";
        break;
      default:
        break;
      }
    }
    // A page id without a case leaves the prompt empty, so no dialog appears and signing stays
    // changed without a request.
    if ((str != null) && (str.length() > 0))
      this.owner.showMessage(this.owner.formInfo.pageId, "", str, 0);
  }
}
