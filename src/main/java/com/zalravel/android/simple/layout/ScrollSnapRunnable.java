/*
 * Snaps the pager after a drag: it scrolls one page left (FOCUS_LEFT, 17) when scrollX is at most
 * half of pageWidth, otherwise right (FOCUS_RIGHT, 66), passing 0 or 1 to pageidx.
 */
package com.zalravel.android.simple.layout;

class ScrollSnapRunnable implements Runnable {
    private final int pageWidth;
    final PagedScrollView scroller;

    ScrollSnapRunnable(PagedScrollView pagedscrollview, int i) {
        scroller = pagedscrollview;
        pageWidth = i;
    }

    @Override
    public void run() {
        if (scroller.getScrollX() <= pageWidth / 2) {
            scroller.owner.pager.pageScroll(17);
            scroller.owner.pageidx.a(0, 0, 0, 0);
        } else if (scroller.getScrollX() >= pageWidth / 2) {
            scroller.owner.pager.pageScroll(66);
            scroller.owner.pageidx.a(1, 0, 0, 0);
        }
    }
}
