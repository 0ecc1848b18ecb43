/*
 * A StockListPanel2 tied to its PankouTabView that overrides loadButtons with an empty body, so
 * whatever the base class does there is skipped; otherwise it acts as the base panel.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.content.Context;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.hkstocktong.StockListPanel2;

class HqInnerPanel extends StockListPanel2 {
    final PankouTabView outer;

    HqInnerPanel(PankouTabView outer, Context context, View view, int i, Bounds bounds) {
        super(context, view, i, bounds);
        this.outer = outer;
    }

    @Override
    public void loadButtons() {
        //do nothing
    }
}
