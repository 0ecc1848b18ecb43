/*
 * Builds every intro page up front, one IntroPageView per image index, each given this controller.
 * The pages are shown one at a time inside a single LinearLayout. current tracks the page on
 * screen. next and previous move it by one through showPage, which refuses indexes outside the
 * array.
 */
package com.zalravel.android.simple.tool;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.Bounds;

/*
 * 引导页控制：按 pageIndices 建立每一页 IntroPageView，一次显示一页；
 * 最后一页带"开始"按钮（IntroPageView）。
 */
public class IntroController {

    /** Image indices of the pages, in order (IntroPageView picks tzt_introducepage&lt;index&gt;). */
    final int[] pageIndices;
    final IntroPageView[] pages;
    final LinearLayout container;
    int current = 0;

    public IntroController(Activity activity, View parent, Bounds bounds, int[] pageIndices, int bottomInset) {
        this.pageIndices = pageIndices;
        this.container = new LinearLayout(activity);
        this.pages = new IntroPageView[pageIndices.length];
        for (int i = 0; i < pageIndices.length; i++) {
            pages[i] = new IntroPageView(this, activity, parent, pageIndices[i], bounds, bottomInset);
        }
        // With no indices the container stays empty, and both next and previous return false.
        if (pages.length > 0)
            container.addView(pages[0]);
    }

    public View getView() {
        return container;
    }

    public int getCurrentPage() {
        return current;
    }

    public IntroPageView getPage(int index) {
        // The index must lie within the pages array; there is no range check here.
        return pages[index];
    }

    /** Shows the next page; false on the last page. */
    public boolean next() {
        return showPage(current + 1);
    }

    /** Shows the previous page; false on the first page. */
    public boolean previous() {
        return showPage(current - 1);
    }

    boolean showPage(int index) {
        if (index < 0 || index >= pages.length)
            return false;
        // Removing first keeps exactly one page in the container.
        container.removeAllViews();
        container.addView(pages[index]);
        current = index;
        return true;
    }
}
