/*
 * Click handler that dismisses the owner page's popup if one is open.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    /**
     * 所属页面.
     * <p>
     * 作用: 点击时关闭其弹层.
     */
    final TrendPage owner;

    CloseClickListener(TrendPage outer) {
        super();
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        // The dismiss listeners in this package set popupWindow back to null, so a tap with no
        // popup open does nothing.
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
        }

    }
}
