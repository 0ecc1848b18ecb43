/*
 * Dismisses the menu's popup window when one is set; with no popup the click does nothing, and the
 * popup field is left unchanged.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PopupMenuView menu;

    DismissClickListener(PopupMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (menu.popup != null) {
            menu.popup.dismiss();
        }
    }
}
