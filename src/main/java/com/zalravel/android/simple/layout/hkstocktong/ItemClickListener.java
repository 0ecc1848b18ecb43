/*
 * Records a tapped view as the panel's clickedView, then passes it and its tag's text to
 * onItemTag, so the tag must be set.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final StockListPanel owner;

    ItemClickListener(StockListPanel stockListPanel) {
        this.owner = stockListPanel;
    }

    @Override
    public void onClick(View v) {
        this.owner.clickedView = v;
        this.owner.onItemTag(v, v.getTag().toString());
    }
}
