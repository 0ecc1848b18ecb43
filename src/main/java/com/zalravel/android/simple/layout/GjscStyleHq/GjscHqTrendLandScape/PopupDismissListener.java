/*
 * Clears the owner's popupWindow field when the popup closes, so later tab clicks know that no
 * popup is open.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TrendLandscapeView owner;

    PopupDismissListener(TrendLandscapeView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        this.owner.popupWindow = null;
    }
}
