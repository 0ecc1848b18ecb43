/*
 * Sleeps about 800 ms on its own thread, ignoring interruption, then sets the owner's
 * trendDirection to 0 and asks it to refresh.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

class DelayedResetThread extends Thread{
    final TrendQuoteHeader owner;

    DelayedResetThread(TrendQuoteHeader owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        try
        {
            sleep(800L);
        }
        catch(InterruptedException _ex) { }
        owner.trendDirection = 0;
        owner.requestRefresh();
    }
}
