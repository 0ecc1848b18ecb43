/*
 * Each message sent to this handler, whatever its contents, only invalidates the held progress bar
 * so it redraws.
 */
package com.zalravel.android.simple.ui;

import android.os.Handler;
import android.os.Message;

class ProgressRefreshHandler extends Handler
{
    final ProgressBar progressBar;

    ProgressRefreshHandler(ProgressBar progressbar)
    {
        super();
        progressBar = progressbar;
    }

    @Override
    public void handleMessage(Message msg)
    {
        progressBar.invalidate();
    }
}
