/*
 * Runnable that builds a LinkRequest from the owner's formInfo.action, with 0 and null. It hands
 * the request to the owner's onLinkResult.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.app.LinkRequest;

class RefreshTask
  implements Runnable
{
  final HqTrendLandScapeView owner;

  RefreshTask(HqTrendLandScapeView owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    LinkRequest request = new LinkRequest(this.owner.formInfo.action, 0, null);
    this.owner.onLinkResult(request);
  }
}
