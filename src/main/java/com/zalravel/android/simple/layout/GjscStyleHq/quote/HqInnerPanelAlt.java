/*
 * A StockListPanel2 tied to its PankouTabView whose loadButtons is overridden with an empty body,
 * so the base class's work in that hook never runs; the rest is inherited.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.content.Context;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.hkstocktong.StockListPanel2;

class HqInnerPanelAlt extends StockListPanel2 {
    final PankouTabView outer;

    HqInnerPanelAlt(PankouTabView outer, Context context, View view, int i, Bounds bounds) {
        super(context, view, i, bounds);
        this.outer = outer;
    }

    @Override
    public void loadButtons() {
        //do nothing
    }
}
