package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockListAdapterTest {

    /** A page that keeps what the list hands it. */
    static class Host extends FormPageLayout {
        final List<ListItem> opened = new ArrayList<ListItem>();
        final List<ListItem> actions = new ArrayList<ListItem>();

        Host(Activity activity, int code) {
            super(activity, null, new Bounds(0, 0, 480, 800), code, false);
            formInfo.pageType = code;
        }

        @Override
        public void openItem(ListItem item) {
            opened.add(item);
        }

        @Override
        public void onItemAction(ListItem item) {
            actions.add(item);
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.activity = activity;
    }

    private static ListItem quote(String name, String code, String price, String change, String rate) {
        ListItem item = new ListItem();
        item.firstText = name;
        item.secondText = code;
        item.thirdText = price;
        item.fourthText = change;
        item.fifthText = rate;
        return item;
    }

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(AppUtil.getViewId(row.getContext(), id))).getText().toString();
    }

    @Test
    public void quoteRowsShowTheirColumnsAndATapOpensTheStock() {
        Host host = new Host(activity, 1505);
        DragListView list = new DragListView(activity, host);
        List<ListItem> items = new ArrayList<ListItem>();
        items.add(quote("Ping An", "000001", "10.50", "+1.20%", "0.12"));
        items.add(quote("Vanke", "000002", "8.10", "-0.50%", "-0.04"));
        StockListAdapter adapter = new StockListAdapter(activity, list, items, 1505);
        list.setAdapter(adapter);

        View first = adapter.getView(0, null, list);
        assertEquals("Ping An", text(first, "tztStockCodeName"));
        assertEquals("000001", text(first, "tztSotckCode"));
        assertEquals("10.50", text(first, "tztCodePrice"));
        assertEquals("+1.20%", text(first, "tztTextWillchange"));
        TextView change = (TextView) first.findViewById(AppUtil.getViewId(activity, "tztTextWillchange"));
        assertEquals(AppUtil.upColor, change.getCurrentTextColor());
        View second = adapter.getView(1, null, list);
        change = (TextView) second.findViewById(AppUtil.getViewId(activity, "tztTextWillchange"));
        assertEquals(AppUtil.downColor, change.getCurrentTextColor());

        second.performClick();
        assertEquals(1, host.opened.size());
        assertEquals("000002", host.opened.get(0).secondText);
    }

    @Test
    public void tradeMoreAndCheckActionsReachTheHost() {
        // trade: the download icon of an info row with action 1155 asks for 1156
        Host host = new Host(activity, 1155);
        DragListView list = new DragListView(activity, host);
        ListItem info = quote("Notice", "09:30", "", "", "");
        info.iconRes = AppUtil.getDrawableId(activity, "tzt_delbox_up");
        info.action = "1155";
        List<ListItem> items = new ArrayList<ListItem>();
        items.add(info);
        StockListAdapter adapter = new StockListAdapter(activity, list, items, 1155);
        list.setAdapter(adapter);
        View row = adapter.getView(0, null, list);
        row.findViewById(AppUtil.getViewId(activity, "tzt_infocentermenu_download")).performClick();
        assertEquals(1, host.actions.size());
        assertEquals("1156", host.actions.get(0).value);

        // more: the side icon of a menu row sends 41033
        ListItem menu = quote("", "News", "Daily news", "", "");
        menu.iconRes = AppUtil.getDrawableId(activity, "tzt_delbox_up");
        items = new ArrayList<ListItem>();
        items.add(menu);
        adapter = new StockListAdapter(activity, list, items, 1150);
        adapter.drawableCache[0] = new ColorDrawable(0xFF336699);
        list.setAdapter(adapter);
        row = adapter.getView(0, null, list);
        row.findViewById(AppUtil.getViewId(activity, "tzt_infocentermenu_select")).performClick();
        assertEquals(2, host.actions.size());
        assertEquals("41033", host.actions.get(1).value);

        // check: a group row of a tree opens and closes its children
        ListItem leaf = quote("Leaf", "", "", "", "");
        ListItem group = quote("Group", "", "", "", "");
        group.childTag = "group-children";
        group.expandable = true;
        group.hasChildren = true;
        group.children = new LinkedList();
        group.children.add(leaf);
        ListItem root = quote("Root", "", "", "", "");
        root.hasChildren = true;
        root.children = new LinkedList();
        root.children.add(group);
        items = new ArrayList<ListItem>();
        items.add(root);
        adapter = new StockListAdapter(activity, list, items, 1000);
        list.setAdapter(adapter);
        row = adapter.getView(0, null, list);
        LinearLayout children = (LinearLayout) row.findViewById(AppUtil.getViewId(activity, "tzt_gridlistitem_childlayout"));
        ViewGroup groupBlock = (ViewGroup) children.getChildAt(1);
        groupBlock.getChildAt(0).performClick();
        assertTrue(group.expanded);
        groupBlock.getChildAt(0).performClick();
        assertTrue(!group.expanded);
    }
}
