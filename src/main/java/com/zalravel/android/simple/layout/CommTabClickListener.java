/*
 * Switches CommInfoView's content on a tab click: it removes and destroys the current page, builds
 * the page for this tab's code at the owner's contentHeight, resets every tab to grey or white
 * unselected styling, then marks the clicked tab selected.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.PageView;

class CommTabClickListener implements View.OnClickListener {
    private final int code;
    final CommInfoView owner;

    CommTabClickListener(CommInfoView commpage, int i) {
        owner = commpage;
        code = i;
    }

    @Override
    public void onClick(View view) {
        owner.contentLayout.removeView(owner.itemLayout);
        ((PageView) owner.itemLayout).destroy();
        owner.itemLayout = null;
        // createContentView also stores code in owner.selectedIndex, so a later toggleExpanded
        // rebuilds this tab's page.
        owner.itemLayout = owner.createContentView(code, owner.contentHeight, false);
        for (int i = 0; i < owner.tvArray.length; i++) {
            owner.tvArray[i].setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_infotitile"));
            owner.tvArray[i].setTextColor(0xff9f9f9f);
            if (AppState.config.padding == 2100) {
                owner.tvArray[i].setTextColor(-1);
            }
        }

        view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_infotitleselected"));
        ((TextView) view).setTextColor(-1);
        owner.contentLayout.addView(owner.itemLayout);
        owner.safeReset();
    }
}
