/*
 * Popup dismiss handler that drops the owner's popup reference, forces trendOpen to false and lays
 * the trend panel out again; the flag is set first so the layout uses the closed state.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.widget.PopupWindow;

class DismissResetListener implements PopupWindow.OnDismissListener {

    /**
     * 所属页面.
     * <p>
     * 作用: 弹层关闭后复位展开状态并重新布局.
     */
    final TrendPage owner;

    DismissResetListener(TrendPage outer) {
        super();
        owner = outer;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
        owner.trendOpen = false;
        owner.layoutTrendPanel(owner.trendOpen);
    }
}
