/*
 * Handles a click on one row of the cycle popup that TrendLandscapeView builds. It relabels the
 * last tab with that row's title, closes and forgets the popup, and then asks the owner to switch
 * to the action code stored in the button's tag.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;

class TabClickListener implements View.OnClickListener {
    private final Button button;
    final TrendLandscapeView owner;

    TabClickListener(TrendLandscapeView owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        try {
            int code = AppUtil.parseInt(view.getTag().toString());
            // the last tab shows the chosen cycle with a drop-down marker
            Button lastBtn = (Button) ((LinearLayout) this.owner.tabLayout.getChildAt(0)).getChildAt(((LinearLayout) this.owner.tabLayout.getChildAt(0)).getChildCount() - 1);
            // The button id is its row index in quoteRows (set in buildPopupLayout), so column 0
            // of that row is the title shown.
            lastBtn.setText(String.valueOf(this.owner.quoteRows[this.button.getId()][0]) + "∨");
            if (this.owner.popupWindow != null) {
                this.owner.popupWindow.dismiss();
                this.owner.popupWindow = null;
            }
            // menuAction is set before the request is posted because onLinkResult switches the
            // chart to whatever menuAction holds.
            this.owner.menuAction = code;
            this.owner.postLinkRequest(new LinkRequest(code, 0, null));
        } catch (Exception e) {
        }
    }
}
