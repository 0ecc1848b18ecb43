/*
 * Horizontal scroll view that holds its pages in one horizontal row and moves between them a page
 * at a time. Each addPage also records whether that page may be left by swiping, in a list kept
 * parallel to the row's children. A touch release decides the next page by the drag distance, and
 * every move goes through setCurrentPage, which smooth-scrolls to the page's left edge and
 * notifies the listener.
 */
package com.zalravel.android.simple.tool.scrollerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * 横向分页容器：页面从左到右排列，手指滑动超过页宽的 1/4 翻到下一页或上一页，
 * 翻页后通知 PageChangeCallback。A page added with scrollable false can be reached but not left
 * by a swipe; setScrollEnabled(false) stops swiping on every page.
 */
public class TztScrollerLayout extends HorizontalScrollView {

    private final LinearLayout pageRow;
    /**
     * Entry i belongs to the i-th child of pageRow; a page without an entry counts as not
     * scrollable in canLeave.
     */
    private final List<Boolean> scrollable = new ArrayList<Boolean>();
    private PageChangeCallback pageListener;
    private boolean scrollEnabled = true;
    private int currentPage = 0;
    private float downX;

    public TztScrollerLayout(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        pageRow = new LinearLayout(context);
        pageRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(pageRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The context the pages are made with. */
    public Context getHostContext() {
        return getContext();
    }

    public void addPage(View page, boolean canScroll) {
        pageRow.addView(page);
        scrollable.add(canScroll);
    }

    public int getPageCount() {
        return pageRow.getChildCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setOnPageChangeListener(PageChangeCallback listener) {
        pageListener = listener;
    }

    /** Shows the page at index and tells the listener; an index outside the pages does nothing. */
    public void setCurrentPage(int index) {
        if (index < 0 || index >= getPageCount())
            return;
        currentPage = index;
        View page = pageRow.getChildAt(index);
        // Scrolls to the page's left edge from the last layout pass.
        smoothScrollTo(page.getLeft(), 0);
        if (pageListener != null)
            pageListener.onPageChanged(index);
    }

    public boolean nextPage() {
        // nextPage and previousPage both refuse when the current page may not be left or there is
        // no page further on; false makes the touch handler snap back.
        if (!canLeave() || currentPage >= getPageCount() - 1)
            return false;
        setCurrentPage(currentPage + 1);
        return true;
    }

    public boolean previousPage() {
        if (!canLeave() || currentPage <= 0)
            return false;
        setCurrentPage(currentPage - 1);
        return true;
    }

    private boolean canLeave() {
        // The size check makes a page with no recorded flag count as fixed.
        return scrollEnabled && currentPage < scrollable.size() && scrollable.get(currentPage);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            downX = ev.getX();
        // With scrolling disabled the children keep every touch; downX is still recorded, so a
        // later release measures from the press.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            float dx = ev.getX() - downX;
            // Example: a 720-wide layout gives a threshold of 180, so a release 200 pixels left of
            // the press goes to the next page and one 100 pixels left snaps back.
            int threshold = getWidth() / 4;
            if (dx < -threshold && nextPage())
                return true;
            if (dx > threshold && previousPage())
                return true;
            // When no page change happened, scrolling back to the current page undoes any partial
            // drag, and the listener is still notified.
            setCurrentPage(currentPage);
            return true;
        default:
            // Move events go to HorizontalScrollView, so the row follows the finger unless
            // scrolling is disabled.
            return scrollEnabled && super.onTouchEvent(ev);
        }
    }
}
