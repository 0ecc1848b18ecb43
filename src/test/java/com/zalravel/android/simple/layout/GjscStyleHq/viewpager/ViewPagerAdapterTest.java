/*
 * Checks ViewPagerAdapter's endless paging over three TextViews. instantiateItem maps any position
 * to the view at that position mod 3 and attaches it to the ViewPager. getCount reports
 * Integer.MAX_VALUE, so the pager can page without reaching an end.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.view.ViewPager;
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
        // The call just above asks for position 4, and 4 % 3 = 1 gives the same view as position
        // 7. The pager still has one child, so the view was moved rather than added twice.
        assertEquals(1, pager.getChildCount());
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
    }
}
