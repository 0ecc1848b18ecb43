/*
 * Click handler that flips the owner page's trendOpen flag and then lays the trend panel out with
 * the new value, so each tap switches between the two states.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    /**
     * 所属页面.
     * <p>
     * 作用: 点击时切换展开状态并重新布局.
     */
    final TrendPage owner;

    ToggleClickListener(TrendPage outer) {
        super();
        owner = outer;
    }

    @Override
    public void onClick(View view) {
        owner.trendOpen = !owner.trendOpen;
        owner.layoutTrendPanel(owner.trendOpen);
    }
}
