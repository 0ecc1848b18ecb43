package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

class PadHandler extends Handler
{
  final PadViewGroup group;

  PadHandler(PadViewGroup paramPadViewGroup)
  {
    this.group = paramPadViewGroup;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Only message 1600 refreshes the panel; all others are ignored.
    switch (paramMessage.what)
    {
    default:
      return;
    case 1600:
    }
    this.group.refreshPanel(0);
  }
}
