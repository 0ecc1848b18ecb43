/*
 * Dismisses the owning dialog when the title-row close button is tapped; the dialog's dismiss
 * listener then reports through notifyResult.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final ActionDialog owner;

  CloseClickListener(ActionDialog actionDialog)
  {
    this.owner = actionDialog;
  }

  @Override
  public void onClick(View view)
  {
    if (this.owner.dialog != null)
      this.owner.dialog.dismiss();
  }
}
