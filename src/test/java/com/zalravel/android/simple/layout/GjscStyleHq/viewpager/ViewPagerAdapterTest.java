/*
 * Tests the pager's adapter and its host view under Robolectric. The adapter maps any position
 * onto its list of views by the remainder of the list size and reports a count of
 * Integer.MAX_VALUE, so paging can go on without end. The host takes that adapter, passes page
 * turns to a PageChangeCallback, and must be measured and laid out before it answers a drag.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterTest {

    @Test
    public void endlessPagerCyclesThroughItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkedList pages = new LinkedList();
        for (int i = 0; i < 3; i++) {
            TextView page = new TextView(activity);
            page.setText("page " + i);
            pages.add(page);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        ViewPager pager = new ViewPager(activity);

        // Position 7 of the endless list is view 7 % 3 = 1; it is added to the pager.
        Object item = adapter.instantiateItem(pager, 7);
        assertSame(pages.get(1), item);
        assertSame(pager, ((TextView) pages.get(1)).getParent());
        // The same view asked for again is moved, not added twice.
        adapter.instantiateItem(pager, 4);
        // Position 4 gives 4 % 3 = 1, the same view as position 7, so the pager still holds a
        // single child.
        assertEquals(1, pager.getChildCount());
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
    }

    /** A finger dragged leftwards across the pager host turns to the next page and tells the host's listener. */
    @Test
    public void aDragAcrossTheHostTurnsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkedList pages = new LinkedList();
        for (int i = 0; i < 3; i++) {
            pages.add(new TextView(activity));
        }
        TztViewPager host = new TztViewPager(activity, null);
        host.setAdapter(new ViewPagerAdapter(pages));
        // Starts at -1 so that the later check for 1 proves the listener was called, not left at a
        // default.
        final int[] chosen = {-1};
        host.setPageListener(new PageChangeCallback() {
            public void onScrollStateChanged(int state) {
            }

            public void onPageChosen(int position) {
                chosen[0] = position;
            }
        });
        activity.setContentView(host);
        // Measuring and laying out at 300 by 200 gives the host a page width before any touch
        // arrives.
        host.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 300, 200);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x 250, then moves left in 20-pixel steps from 230 to 50, ten
        // moves 10 ms apart. That is 200 pixels in all, two thirds of the 300-pixel width.
        host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        for (int x = 230; x >= 50; x -= 20) {
            host.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        host.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(1, chosen[0]);
        assertEquals(1, host.getCurrentPosition());
    }
}
