/*
 * Lays out a two-row grid of icon-and-label buttons from rows of [label, code]. setData clears the
 * view, builds one GridItemView per row and splits them across two horizontal rows. refresh
 * instead reads the rows from a system setting chosen by page type and passes them to setData.
 * Item height comes from availableHeight, the page height minus reservedHeight, which the
 * five-argument constructor sets so a caller can draw over the grid's bottom.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;

public class EightGridLayout extends FormPageLayout {
    public int count;
    public GridItemView btns[];
    public int reservedHeight;

    public EightGridLayout(Activity activity, View view, int i, Bounds rect) {
        super(activity, view, rect, i, false);
        // the page type refresh picks its setting by (1288 eightgridindex, 1289 eightgridindex2)
        formInfo.pageType = i;
        count = 0;
        reservedHeight = 0;
        // Padding is 6 dp; half of it goes above the rows, and GridItemView subtracts twice this
        // value when sizing its icon and label.
        padding = appContext.dpToPx(6);
        setPadding(0, padding / 2, 0, 0);
    }

    /**
     * The extra argument becomes reservedHeight, which is taken off the page height when items are
     * sized.
     */
    public EightGridLayout(Activity activity, View view, int i, Bounds rect, int j) {
        this(activity, view, i, rect);
        reservedHeight = j;
    }

    /**
     * Equals getPageHeight() when no reservedHeight was given.
     */
    public int availableHeight() {
        return getPageHeight() - reservedHeight;
    }

    /**
     * Each row gives [0] the label and [1] a code used both as the icon name after "tzt_" and as
     * the item's click code. Each item is half of availableHeight tall. An empty array makes the
     * width divisor zero and throws ArithmeticException.
     */
    public void setData(String as[][]) {
        removeAllViews();
        count = as.length;
        btns = new GridItemView[count];
        formInfo.rows = null;
        formInfo.rows = as;
        LinearLayout rows[] = new LinearLayout[2];
        for (int i = 0; i < 2; i++) {
            rows[i] = new LinearLayout(getContext());
            rows[i].setOrientation(LinearLayout.HORIZONTAL);
        }

        // Rounded-up division: nine items give a divisor of 5 on a 400 px page, 80 px each, and the
        // top row holds the fifth item.
        int itemWidth = getPageWidth() / ((count + 1) / 2);
        for (int i = 0; i < count; i++) {
            btns[i] = new GridItemView(this, getContext(), this, hostView);
            btns[i].setItem(AppUtil.getDrawableId(getContext(), "tzt_" + formInfo.rows[i][1]), formInfo.rows[i][0], formInfo.rows[i][1]);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(itemWidth, availableHeight() / 2);
            btns[i].setLayoutParams(layoutparams);
            // Items before (count + 1) / 2 go to the top row, so an odd count puts the extra item in
            // the top row.
            if (i < (count + 1) / 2) {
                rows[0].addView(btns[i]);
            } else {
                rows[1].addView(btns[i]);
            }
        }

        addView(rows[0]);
        addView(rows[1]);
        safeReset();
    }

    @Override
    public void onActivate() {
        // The title is updated only when AppState.config.enabled is set.
        if (AppState.config.enabled) {
            formInfo.title = appContext.pendingTrace;
            showMessage(formInfo.title, "", "");
        }
    }

    @Override
    public void refresh(boolean flag) {
        String key = "";
        switch (formInfo.pageType) {
            case 1288:
                key = "eightgridindex";
                break;

            case 1289:
                key = "eightgridindex2";
                break;

            default:
                break;
        }
        String value = AppState.getSystemSettings().getSetting(key, 2);
        count = LinkRequest.countChar(value, '|');
        if (count > 0) {
            value = AppUtil.normalizeList(value);
            value = value.replace(",", "|");
            String as[][] = LinkRequest.splitLines(value, count);
            setData(as);
        }
        safeReset();
    }
}
