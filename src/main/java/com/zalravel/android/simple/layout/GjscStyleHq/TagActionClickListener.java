package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.TextCell;

/** 按按钮的tag内容处理 */
class TagActionClickListener implements View.OnClickListener
{
    final MarginTradePanel owner;

    TagActionClickListener(MarginTradePanel paramTradePanel)
    {
        owner = paramTradePanel;
    }

    /**
     * Wraps the clicked view's String tag in a TextCell so the panel handles it like any other
     * tagged cell.
     */
    public void onClick(View paramView)
    {
        if (paramView == null)
            return;
        // A view whose tag is not a String throws ClassCastException here.
        String str = (String)paramView.getTag();
        TextCell localTextCell = new TextCell("", str, new Bounds(), 0);
        owner.onMenuAction(localTextCell);
    }
}
