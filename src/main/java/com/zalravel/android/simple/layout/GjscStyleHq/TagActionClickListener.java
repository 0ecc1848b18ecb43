/*
 * Turns a button's tag into a menu action on the margin panel.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.TextCell;

/** 按按钮的tag内容处理 */
class TagActionClickListener implements View.OnClickListener
{
    final MarginTradePanel owner;

    TagActionClickListener(MarginTradePanel panel)
    {
        owner = panel;
    }

    public void onClick(View v)
    {
        if (v == null)
            return;
        // The tag must be a String or null, because it is passed as the second TextCell argument
        // with empty bounds.
        String tag = (String)v.getTag();
        TextCell cell = new TextCell("", tag, new Bounds(), 0);
        owner.onMenuAction(cell);
    }
}
