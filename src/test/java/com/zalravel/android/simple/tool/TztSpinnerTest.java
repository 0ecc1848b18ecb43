/*
 * Checks that a tztSpinner with no adapter still consumes a touch press, and that once an adapter
 * is set, selecting by index returns the item at that index.
 */
package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TztSpinnerTest {

    @Test
    public void emptySpinnerConsumesTouchAndSelectionSticks() {
        tztSpinner spinner = new tztSpinner(RuntimeEnvironment.getApplication());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // true means the press is consumed even though there is nothing to show.
        assertTrue(spinner.onTouchEvent(down));

        spinner.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_spinner_item, new String[] {"a", "b", "c"}));
        // Index 2 of {a, b, c} is "c".
        spinner.setSelection(2);
        assertEquals("c", spinner.getSelectedItem());
    }
}
