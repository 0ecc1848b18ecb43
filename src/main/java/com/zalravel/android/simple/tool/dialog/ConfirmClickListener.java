/*
 * Handles the share dialog's confirm button. When sharing is checked, it appends the remark to the
 * owner's parameter string and sends it through the TradeOrderPanel host, then dismisses the
 * dialog.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

import com.zalravel.android.simple.layout.TradeOrderPanel;

class ConfirmClickListener
  implements View.OnClickListener
{
  final ActionDialog owner;
  private final View host;

  ConfirmClickListener(ActionDialog actionDialog, View view)
  {
    this.owner = actionDialog;
    this.host = view;
  }

  @Override
  public void onClick(View view)
  {
    if (view != null)
    {
      if (this.owner.shareBox.isChecked())
      {
        ActionDialog actionDialog = this.owner;
        String str = actionDialog.remark;
        // Adds CRLF, remark= and the edited text when addRemarkBox is checked, or nothing after
        // remark= otherwise.
        actionDialog.remark = str + "\r\nremark="
                + (this.owner.addRemarkBox.isChecked() ? (Object) this.owner.remarkEdit.getText() : "");
        ((TradeOrderPanel)this.host).sendShareRequest(this.owner.requestId, true, this.owner.remark);
      }
      this.owner.dialog.dismiss();
    }
  }
}
