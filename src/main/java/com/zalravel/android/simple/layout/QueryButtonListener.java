/*
 * Picks a request action and flag from the owner's page id and passes them to sendRequest; pages
 * without a case send action 403 with flag 1.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;

class QueryButtonListener
  implements View.OnClickListener
{
  final OrderEntryView owner;

  QueryButtonListener(OrderEntryView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    int i = 403;
    int requestFlag = 1;
    switch (this.owner.formInfo.pageId)
    {
    case 4003:
      i = 415;
      break;
    case 4004:
      i = 416;
      break;
    case 4025:
      this.owner.stockMatchDone = true;
      i = AppState.config.queryMode == 2 ? 418 : 408;
      break;
    case 4026:
      if (this.owner.offsetF == 0)
        i = 117;
      // With offsetF at 0 the action becomes 117 and the flag is 0 unless queryMode is 2; any
      // other offsetF keeps 403 with flag 1.
      requestFlag = this.owner.offsetF == 0 ? (AppState.config.queryMode == 2 ? 1 : 0) : 1;
      this.owner.stockMatchDone = true;
      break;
    default:
      break;
    }
    this.owner.sendRequest(i, requestFlag);
  }
}
