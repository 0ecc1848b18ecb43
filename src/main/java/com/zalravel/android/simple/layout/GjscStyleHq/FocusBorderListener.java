/*
 * Swaps a view's background between a highlighted border when it gains focus and a plain border
 * when it loses focus. Both drawables are looked up by name in the panel's context.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * 高亮显示焦点上.
 */
class FocusBorderListener implements View.OnFocusChangeListener
{
    final MarginTradePanel owner;

    public FocusBorderListener(MarginTradePanel panel)
    {
    	super();
    	owner = panel;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
          v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "bg_border_yesllow"));
        else
          v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "bg_border"));
     }
}
