/*
 * Forwards each tab click to the owning HqMenuBar's onMenuClick, so all tabs share one listener.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.view.View;

class MenuClickListener implements android.view.View.OnClickListener {
    final HqMenuBar outer;

    MenuClickListener(HqMenuBar outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.onMenuClick(v);
    }
}
