/*
 * Reports any dismissal of the message dialog as request 941 with response 2, which notifyResult
 * handles as a non-zero response.
 */
package com.zalravel.android.simple.tool.dialog;

import android.content.DialogInterface;

class DismissCallbackListener
  implements DialogInterface.OnDismissListener
{
  final ActionDialog owner;

  DismissCallbackListener(ActionDialog actionDialog)
  {
    this.owner = actionDialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    this.owner.notifyResult(941, 2);
  }
}
