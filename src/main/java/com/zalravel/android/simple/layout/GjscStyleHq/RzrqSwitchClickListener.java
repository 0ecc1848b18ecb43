/*
 * Switches the shared rzrq mode when a toolbar item whose code is not positive is clicked. It then
 * asks the trend page, if there is one, to refresh its toolbar visibility.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class RzrqSwitchClickListener implements View.OnClickListener {
    final StockToolbarView owner;

    RzrqSwitchClickListener(StockToolbarView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the item index that rebuildToolbar set, and it is range-checked against
        // nBarButton before use.
        if (view.getTag() != null) {
            int index = AppUtil.parseInt(view.getTag().toString());
            if (index >= 0 && index < owner.nBarButton.length) {
                // Column 1 of the row picks the mode: changestockrzrq_stock sets 1,
                // changestockrzrq_rzrq sets 0, and any other value changes nothing.
                if (owner.nBarButton[index][1].equals("changestockrzrq_stock")) {
                    owner.appContext.rzrqMode = 1;
                    if (owner.trendPage != null) {
                        owner.trendPage.updateToolbarVisibility();
                    }
                } else if (owner.nBarButton[index][1].equals("changestockrzrq_rzrq")) {
                    owner.appContext.rzrqMode = 0;
                    if (owner.trendPage != null) {
                        owner.trendPage.updateToolbarVisibility();
                    }
                }
            }
        }
    }
}
