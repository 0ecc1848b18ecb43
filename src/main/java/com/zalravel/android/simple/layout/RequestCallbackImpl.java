/*
 * When the callback's action fires, sends a non-local request chosen by the owner's page code.
 * Code 4091 builds one with 7104 and a fourth argument of 1, and code 12318 builds one with 5014.
 * Any other code sends nothing, and cancelling does nothing.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.tool.ActionCallback;

class RequestCallbackImpl
  implements ActionCallback
{
  final NewStockSubscribeView owner;

  RequestCallbackImpl(NewStockSubscribeView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onAction()
  {
    if (this.owner.formInfo.pageCode == 4091)
    {
      LinkRequest request = new LinkRequest(7104, 1, this.owner, 1);
      request.isLocal = false;
      request.onSendDone();
    }
    else if (this.owner.formInfo.pageCode == 12318)
    {
      LinkRequest request = new LinkRequest(5014, 1, this.owner);
      request.isLocal = false;
      request.onSendDone();
    }
  }

  @Override
  public void onCancel()
  {
  }
}
