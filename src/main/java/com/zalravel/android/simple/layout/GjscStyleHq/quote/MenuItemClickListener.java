/*
 * Handles a tap on a TrendPage popup menu item: it reads the target page id from the tapped view's
 * tag, relabels the last button of the tab bar with the chosen toolbar entry plus a "∨" mark,
 * dismisses and forgets the popup, then posts a LinkRequest for that page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;

class MenuItemClickListener implements View.OnClickListener {
    final TrendPage owner;
    private final Button button;

    MenuItemClickListener(TrendPage owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Any failure, such as a missing or non-numeric tag, is swallowed, and the steps after it
        // do not run.
        try {
            int pageId = AppUtil.parseInt(view.getTag().toString());
            final LinearLayout ll = (LinearLayout) owner.tabLayout.getChildAt(0);
            // This local button is the tab bar's last one and receives the new label; the field
            // button only supplies the id that indexes toolbarItems.
            final Button button = (Button) ll.getChildAt(ll.getChildCount() - 1);
            button.setText(this.owner.toolbarItems[this.button.getId()][0] + "∨");
            if (this.owner.popupWindow != null) {
                this.owner.popupWindow.dismiss();
                this.owner.popupWindow = null;
            }
            this.owner.postLinkRequest(new LinkRequest(pageId, 0, null));
        } catch (Exception e2) {
        }
    }
}
