/*
 * Drives a TztScrollerLayout with made-up touch pairs and checks which page it settles on and what
 * its page-change listener reports. The swipe helper sends only a down and an up at a fixed
 * height, so the horizontal distance alone decides each outcome. The pages must be added, measured
 * and laid out before the first swipe.
 */
package com.zalravel.android.simple.tool.scrollerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TztScrollerLayoutTest {

    /**
     * One gesture with no move events between: a down at fromX and an up at toX 50 ms later, both
     * at y 400. 400 to 100 is a 300-pixel move toward the next page; 100 to 400 is the reverse.
     */
    private static void swipe(TztScrollerLayout scroller, int fromX, int toX) {
        scroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        scroller.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void swipesTurnIntroPagesForwardAndBackAndALockedPageStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TztScrollerLayout scroller = new TztScrollerLayout(activity);
        final List<Integer> shown = new ArrayList<Integer>();
        scroller.setOnPageChangeListener(new PageChangeCallback() {
            @Override
            public void onPageChanged(int page) {
                shown.add(page);
            }
        });
        // as the intro pages add them: image pages, the page with the enter button, a blank end
        for (int i = 0; i < 3; i++) {
            ImageView page = new ImageView(activity);
            page.setLayoutParams(new LinearLayout.LayoutParams(480, 800));
            // The flag is true for the first two image pages and false for the third and the blank
            // page; the swipe from page 2 below shows that a page with false is not left forward.
            scroller.addPage(page, i < 2);
        }
        View blank = new View(activity);
        blank.setLayoutParams(new LinearLayout.LayoutParams(480, 800));
        scroller.addPage(blank, false);
        scroller.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Gives the scroller its 480 by 800 frame before any swipe is judged against it.
        scroller.layout(0, 0, 480, 800);
        assertEquals(4, scroller.getPageCount());

        swipe(scroller, 400, 100);
        assertEquals(1, scroller.getCurrentPage());
        swipe(scroller, 100, 400);
        assertEquals(0, scroller.getCurrentPage());
        swipe(scroller, 400, 100);
        swipe(scroller, 400, 100);
        assertEquals(2, scroller.getCurrentPage());
        // the enter page is not left by a swipe, nor is any page once scrolling is off
        swipe(scroller, 400, 100);
        assertEquals(2, scroller.getCurrentPage());
        scroller.setCurrentPage(1);
        scroller.setScrollEnabled(false);
        swipe(scroller, 400, 100);
        assertEquals(1, scroller.getCurrentPage());
        // a short move snaps back to the page it started on
        scroller.setScrollEnabled(true);
        // A 50-pixel move is too short to turn the page, so the scroller returns to page 1.
        swipe(scroller, 300, 250);
        assertEquals(1, scroller.getCurrentPage());
        // Every settle reports a page, even when the page stays. The five swipes give 1, 0, 1, 2,
        // 2; setCurrentPage gives 1; the disabled swipe and the short swipe each give 1 again.
        assertEquals("[1, 0, 1, 2, 2, 1, 1, 1]", shown.toString());
    }
}
