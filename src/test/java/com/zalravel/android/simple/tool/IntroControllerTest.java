/*
 * Steps an IntroController across three pages and checks its ends. previous and next return false
 * at either end without moving the page. Only the last page holds a start button, and tapping it
 * sets that page's pendingCode to the home page id.
 */
package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroControllerTest {

    @Test
    public void pagesGoForwardAndBackAndTheLastOneStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.activity = activity;
        // Three pages, given as {0, 1, 2}, inside 480×800 bounds.
        IntroController intro = new IntroController(activity, null, new Bounds(0, 0, 480, 800),
                new int[] { 0, 1, 2 }, 0);

        assertEquals(0, intro.getCurrentPage());
        // At page 0 previous returns false. Two next calls reach page 2, and a third returns false
        // and stays on page 2.
        assertFalse(intro.previous());
        assertTrue(intro.next());
        assertTrue(intro.next());
        assertFalse(intro.next());
        assertEquals(2, intro.getCurrentPage());
        assertTrue(intro.previous());
        assertEquals(1, intro.getCurrentPage());

        // only the last page carries the start button
        assertEquals(1, intro.getPage(1).getChildCount());
        IntroPageView last = intro.getPage(2);
        // The last page has one more child than the others: the start button, at index 1.
        assertEquals(2, last.getChildCount());
        View start = last.getChildAt(1);
        assertNotNull(start);
        start.performClick();
        // The tap only records AppUtil.homePageId in pendingCode, which is what the test reads.
        assertEquals(AppUtil.homePageId, last.pendingCode);
    }
}
