/*
 * Drags the first row of a three-row DragListView by its move icon onto the third row, then checks
 * that the new order lands in the item list handed to StockListAdapter. The list is set as an
 * activity's content and laid out, so its rows have real positions. The press goes through
 * onInterceptTouchEvent, and the move and release go through onTouchEvent, in the order the view
 * system sends them.
 */
package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragListViewTest {

    /** A row of the user's stocks as SelfStockView fills it. */
    private static ListItem stock(String name, String code) {
        // Only name and code are set: name is what the row's text shows, and code is what the
        // assertions read.
        ListItem item = new ListItem();
        item.name = name;
        item.code = code;
        return item;
    }

    @Test
    public void aRowDraggedByItsMoveIconLandsWhereItIsDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.activity = activity;
        // Reuses the recording host from StockListAdapterTest with page code 1518, the same code
        // the adapter gets.
        StockListAdapterTest.Host host = new StockListAdapterTest.Host(activity, 1518);
        DragListView list = new DragListView(activity, host);
        // The handler runs on the main looper, so anything sent to it runs when that looper is
        // idled.
        list.setHandler(new Handler(Looper.getMainLooper()));
        List<ListItem> items = new ArrayList<ListItem>();
        items.add(stock("Ping An", "000001"));
        items.add(stock("Vanke", "000002"));
        items.add(stock("Moutai", "600519"));
        list.setAdapter(new StockListAdapter(activity, list, items, 1518));
        activity.setContentView(list);
        // Layout must run before rows are read. Without it the list has no child views to measure.
        shadowOf(Looper.getMainLooper()).idle();

        View first = list.getChildAt(0);
        // Confirms that child 0 is item 0 before its position is used as the press point.
        assertEquals("Ping An", ((TextView) first.findViewById(AppUtil.getViewId(activity, "tzt_userstock_text"))).getText().toString());
        View icon = first.findViewById(AppUtil.getViewId(activity, "tzt_move_userstock_icon"));
        // Press point: the centre of the move icon. x stays the same for the whole drag.
        int x = icon.getLeft() + icon.getWidth() / 2;
        int yFirst = first.getTop() + first.getHeight() / 2;
        View last = list.getChildAt(2);
        // Drop point: the vertical centre of the third row.
        int yLast = last.getTop() + last.getHeight() / 2;

        // The press must arrive through onInterceptTouchEvent, where it lands on the move icon.
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, yFirst, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, yLast, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, yLast, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Ping An moved from first to last and the others moved up one, giving [000002, 600519,
        // 000001]. The list object passed to the adapter is the one changed.
        assertEquals("000002", items.get(0).code);
        assertEquals("600519", items.get(1).code);
        assertEquals("000001", items.get(2).code);
    }
}
