/*
 * A StockListPanel2 tied to its PankouTabView that passes an extra int to the five-argument base
 * constructor and empties loadButtons, so the base class's work in that hook is skipped.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.content.Context;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.hkstocktong.StockListPanel2;

class HqInnerPanelIndexed extends StockListPanel2 {
    final PankouTabView outer;

    HqInnerPanelIndexed(PankouTabView outer, Context context, View view, int i, Bounds bounds, int i2) {
        super(context, view, i, bounds, i2);
        this.outer = outer;
    }

    @Override
    public void loadButtons() {
        //do nothing
    }
}
