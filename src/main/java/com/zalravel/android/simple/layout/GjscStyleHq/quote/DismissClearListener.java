/*
 * Popup dismiss handler that only drops the owner page's popupWindow reference, so later null
 * checks find no open popup.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.widget.PopupWindow;

class DismissClearListener implements PopupWindow.OnDismissListener {

    /**
     * 所属页面.
     * <p>
     * 作用: 弹层关闭后释放其持有的弹层引用.
     */
    final TrendPage owner;

    DismissClearListener(TrendPage outer) {
        super();
        owner = outer;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
    }
}
