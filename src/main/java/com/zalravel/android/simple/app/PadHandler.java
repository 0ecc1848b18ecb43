/*
 * Handler that refreshes panel 0 of its PadViewGroup when it receives message 1600; it ignores
 * every other what value.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

class PadHandler extends Handler
{
  final PadViewGroup group;

  PadHandler(PadViewGroup padGroup)
  {
    this.group = padGroup;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    case 1600:
    }
    this.group.refreshPanel(0);
  }
}
