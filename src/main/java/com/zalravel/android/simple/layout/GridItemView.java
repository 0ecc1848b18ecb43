/*
 * Shows one EightGridLayout button: an icon above a label, with setItem filling in the image
 * resource, the label text and the code that GridItemClickListener routes on.
 */
package com.zalravel.android.simple.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormPageLayout;

class GridItemView extends LinearLayout {
    private ImageView icon;
    TextView label;
    String itemCode;
    final EightGridLayout grid;

    /**
     * Each item writes the host view and AppUtil.defaultPageType into the shared grid, so after
     * setData the grid carries that default page type.
     */
    public GridItemView(EightGridLayout eightgridlayout, Context context, FormPageLayout Basepage, View hostView) {
        super(context);
        itemCode = "";
        grid = eightgridlayout;
        grid.hostView = hostView;
        grid.formInfo.pageType = AppUtil.defaultPageType;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Label takes an eighth of the usable height plus 4, but at least pageIndex, and the icon
        // gets half the usable height minus the label. With availableHeight 200 and padding 12:
        // usable 176, label 26, icon 62.
        int labelHeight = 4 + (grid.availableHeight() - grid.padding * 2) / 8;
        if (labelHeight < AppState.getInstance().pageIndex) {
            labelHeight = AppState.getInstance().pageIndex;
        }
        int iconHeight = (grid.availableHeight() - grid.padding * 2) / 2 - labelHeight;
        android.widget.LinearLayout.LayoutParams linearlayout_layoutparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, iconHeight);
        icon = new ImageView(getContext());
        icon.setLayoutParams(linearlayout_layoutparams);
        addView(icon);
        label = new TextView(getContext());
        // White (-1) when config.padding is in 1500 to 1599, else AppUtil.defaultTextColor.
        label.setTextColor(AppState.config.padding >= 1500 && AppState.config.padding < 1600 ? -1 : AppUtil.defaultTextColor);
        label.setTextSize(AppState.getInstance().pageIndex);
        android.widget.LinearLayout.LayoutParams linearlayout_layoutparams1 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, labelHeight);
        label.setLayoutParams(linearlayout_layoutparams1);
        addView(label);
        setOnClickListener(new GridItemClickListener(this));
    }

    public void setItem(int i, String s, String s1) {
        icon.setImageResource(i);
        label.setText(s);
        itemCode = s1;
    }
}
