/*
 * Reports any dismissal of the share dialog as request 941 with response 2; notifyResult's
 * dismissed flag stops a repeated report from reaching the host.
 */
package com.zalravel.android.simple.tool.dialog;

import android.content.DialogInterface;

class DismissResultListener
  implements DialogInterface.OnDismissListener
{
  final ActionDialog owner;

  DismissResultListener(ActionDialog actionDialog)
  {
    this.owner = actionDialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    this.owner.notifyResult(941, 2);
  }
}
