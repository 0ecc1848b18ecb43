/*
 * Ties the remark controls to the share checkbox: checking it enables the add-remark box and the
 * remark field, and unchecking disables both while keeping their text and checked state.
 */
package com.zalravel.android.simple.tool.dialog;

import android.widget.CompoundButton;

class ShareToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ActionDialog owner;

  ShareToggleListener(ActionDialog actionDialog)
  {
    this.owner = actionDialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      this.owner.addRemarkBox.setEnabled(true);
      this.owner.remarkEdit.setEnabled(true);
      return;
    }
    this.owner.addRemarkBox.setEnabled(false);
    this.owner.remarkEdit.setEnabled(false);
  }
}
