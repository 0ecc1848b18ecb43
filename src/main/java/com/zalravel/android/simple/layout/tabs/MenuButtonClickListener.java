/*
 * Shared by every button of a PopupMenuView. The popup and item listener are read at click time,
 * and each is skipped when null, so a menu with no listener still closes.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * A tap on one of the popup menu's buttons: the popup closes and the menu's item listener gets
 * the button, whose tag holds the item's action.
 */
class MenuButtonClickListener implements View.OnClickListener {
    final PopupMenuView menu;

    MenuButtonClickListener(PopupMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (menu.popup != null) {
            menu.popup.dismiss();
        }
        if (menu.itemListener != null) {
            menu.itemListener.onItemClick(view);
        }
    }
}
