/*
 * Click handler that asks the app's page manager to refresh its owning TrendPage, passing false as
 * the second argument.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TrendPage owner;

    RefreshClickListener(TrendPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.appContext.pageManager.refreshPage(owner, false);
    }
}
