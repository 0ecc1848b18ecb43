/*
 * Closes the activity held by the owning LandscapeTopQuoteView on any click. If that activity is
 * null, the click does nothing.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final LandscapeTopQuoteView owner;

    FinishClickListener(LandscapeTopQuoteView landscapeTopQuoteView) {
        this.owner = landscapeTopQuoteView;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.activity != null) {
            this.owner.activity.finish();
        }
    }
}
