/*
 * Runs on the UI thread after the delayed probe and gives the host page the measured height plus
 * twice AppState.getY().
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.app.AppState;

class PageHeightUpdater implements Runnable {

    private final int height;

    final PageHeightProbe owner;

    PageHeightUpdater(PageHeightProbe owner, int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public void run() {
        this.owner.outer.host.setAnchorHeight(height + AppState.getY() * 2);
    }
}
