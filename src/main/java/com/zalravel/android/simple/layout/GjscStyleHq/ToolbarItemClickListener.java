/*
 * Handles a click on one toolbar item by walking every item. The others are redrawn unselected and
 * the clicked one selected, its code is recorded in nAction, and a positive code is handed to
 * handleAction.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class ToolbarItemClickListener implements View.OnClickListener {
    final StockToolbarView owner;
    private final LinearLayout itemLayout;

    ToolbarItemClickListener(StockToolbarView owner, LinearLayout itemLayout) {
        this.owner = owner;
        this.itemLayout = itemLayout;
    }

    @Override
    public void onClick(View view) {
        // nAction is reset first, so when no item's tag matches it stays -1 and handleAction is
        // skipped.
        owner.nAction = -1;
        for (int i = 0; i < owner.items.size(); i++) {
            String value = owner.getTabValue(owner.MatchTabPage(), i);
            // The clicked item is the one whose tag, the index set by rebuildToolbar, equals the
            // loop index.
            if (!itemLayout.getTag().toString().equals(String.valueOf(i))) {
                owner.updateItem(owner.items.elementAt(i), (ImageView) owner.items.elementAt(i).getChildAt(0), AppUtil.parseInt(value), (TextView) owner.items.elementAt(i).getChildAt(1), i, false);
            } else {
                owner.nAction = AppUtil.parseInt(owner.nBarButton[i][1]);
                // Only action 50521 starts location updates, and selecting any other item stops
                // them.
                if (owner.nAction != 50521) {
                    owner.appContext.stopLocation();
                } else {
                    owner.appContext.startLocation(null);
                }
                // A positive tab value for the clicked item clears the shared unread message count
                // before it is redrawn.
                if (AppUtil.parseInt(value) > 0) {
                    owner.appContext.noReadMsgCount = 0;
                }
                owner.updateItem(owner.items.elementAt(i), (ImageView) owner.items.elementAt(i).getChildAt(0), AppUtil.parseInt(value), (TextView) owner.items.elementAt(i).getChildAt(1), i, true);
            }
        }
        if (owner.nAction > 0) {
            owner.handleAction(view, itemLayout, owner.nAction);
        }
    }
}
