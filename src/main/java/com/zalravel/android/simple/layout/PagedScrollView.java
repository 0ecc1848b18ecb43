/*
 * Scrolls the paged shortcut grid horizontally. On each move it passes the scroll progress,
 * scrollX divided by pageWidth, to the owner's pageidx; on release it posts a ScrollSnapRunnable.
 * With no host view it acts as a plain HorizontalScrollView.
 */
package com.zalravel.android.simple.layout;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

class PagedScrollView extends HorizontalScrollView {
    private final int pageWidth;
    final CommInfoView owner;

    PagedScrollView(CommInfoView commpage, Context context, int i) {
        super(context);
        owner = commpage;
        pageWidth = i;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        if (owner.hostView == null) {
            return super.onTouchEvent(motionevent);
        }
        switch (motionevent.getAction()) {
            case 1:
                // on release, snap to the nearest page shortly afterwards
                (new Handler()).postDelayed(new ScrollSnapRunnable(this, pageWidth), 10L);
                break;

            case 2:
                // Action 2 is ACTION_MOVE; with pageWidth 120 and scrollX 60 the value passed is
                // 0.5.
                owner.pageidx.a((float) getScrollX() / (float) pageWidth, 0, 0, 0);
                break;

            default:
                break;

        }
        return super.onTouchEvent(motionevent);
    }
}
