/*
 * Checks the rows StockListAdapter builds for several page codes, and where their taps go. The
 * code handed to the adapter picks the row layout and the ListItem fields it reads: quote columns
 * for 1505, name with code for 1107, indented text for 1209, a menu row with a side icon for 1150,
 * and a nested group tree for 1000. Taps reach the Host page given to the DragListView, which
 * records them. One test drives InfoListView through showData and the main looper to reach its
 * delete confirmation dialog.
 */
package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MainApplication;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.InfoListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class StockListAdapterTest {

    /** A page that keeps what the list hands it. */
    static class Host extends FormPageLayout {
        final List<ListItem> opened = new ArrayList<ListItem>();
        final List<ListItem> actions = new ArrayList<ListItem>();

        Host(Activity activity, int code) {
            super(activity, null, new Bounds(0, 0, 480, 800), code, false);
            // The code is also written into formInfo.pageType after the super constructor has run.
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

    /**
     * Fills the five text fields a quote row reads, in column order: name, code, price, change,
     * rate.
     */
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
        // Looks the view up by its resource name, so a renamed id in the layout fails here.
        return ((TextView) row.findViewById(AppUtil.getViewId(row.getContext(), id))).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text contains the given part. Returns null
     * when none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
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

        // A null convertView asks the adapter for a new row rather than a reused one.
        View first = adapter.getView(0, null, list);
        assertEquals("Ping An", text(first, "tztStockCodeName"));
        // The id is spelled tztSotckCode and is used as it stands.
        assertEquals("000001", text(first, "tztSotckCode"));
        assertEquals("10.50", text(first, "tztCodePrice"));
        assertEquals("+1.20%", text(first, "tztTextWillchange"));
        TextView change = (TextView) first.findViewById(AppUtil.getViewId(activity, "tztTextWillchange"));
        // The rising row takes AppUtil.upColor and the falling row AppUtil.downColor. The two rows
        // differ in the sign of both change and rate.
        assertEquals(AppUtil.upColor, change.getCurrentTextColor());
        View second = adapter.getView(1, null, list);
        change = (TextView) second.findViewById(AppUtil.getViewId(activity, "tztTextWillchange"));
        assertEquals(AppUtil.downColor, change.getCurrentTextColor());

        // A tap on a row reaches the host's openItem with that row's item.
        second.performClick();
        assertEquals(1, host.opened.size());
        assertEquals("000002", host.opened.get(0).secondText);

        // A row of the stock search (1107) as the search page fills it: the name, then the code.
        ListItem found = new ListItem();
        found.code = "600000";
        found.name = "浦发银行";
        items = new ArrayList<ListItem>();
        items.add(found);
        View row = new StockListAdapter(activity, list, items, 1107).getView(0, null, list);
        // Name first, then the code in brackets, all in a single column.
        assertEquals("浦发银行(600000)", text(row, "tzt_querystock_list_col2"));

        // A row of the market menu (1209) as HqMenuView fills it: its text, indented by its level.
        ListItem market = new ListItem();
        market.text = "沪深股市";
        market.textSize = 16;
        market.indent = 64;
        items = new ArrayList<ListItem>();
        items.add(market);
        row = new StockListAdapter(activity, list, items, 1209).getView(0, null, list);
        assertEquals("沪深股市", text(row, "tzt_text"));
        // The item's indent of 64 becomes the row's left padding.
        assertEquals(64, row.getPaddingLeft());
    }

    @Test
    public void theSavedInfoListShowsItsRowsAndTheDeleteIconAsksToConfirm() {
        // "My saved items" (1155), opened as PageStack opens it.
        InfoListView page = new InfoListView(activity, new PhoneViewGroup(activity), 1155, new Bounds(0, 0, 480, 800));
        // The page's lists are filled directly, each with one entry at the same index, before
        // showData shows them.
        page.formInfo.viewFlags = 0;
        page.formInfo.itemTitles = new ArrayList(Arrays.asList("Rates cut"));
        page.formInfo.itemKeys = new ArrayList(Arrays.asList("k1"));
        page.summaryList = new ArrayList(Arrays.asList("2026-12-14 09:30"));
        page.idList = new ArrayList(Arrays.asList("7"));
        page.fileTypeList = new ArrayList(Arrays.asList("0"));
        // The answer parsed, the page shows it on the main thread.
        page.showData(new LinkRequest(1155, 0, page));
        // The page shows the answer on the main thread, so the looper is idled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        DragListView list = page.listView;
        View row = list.getAdapter().getView(0, null, list);
        // The title is shown with a ■ in front of it.
        assertEquals("■Rates cut", ((TextView) row.findViewById(AppUtil.getViewId(activity, "tzt_infocenterinfo_title"))).getText().toString());
        assertEquals("2026-12-14 09:30", ((TextView) row.findViewById(AppUtil.getViewId(activity, "tzt_infocenterinfo_time"))).getText().toString());

        // The delete icon's id is tzt_infocentermenu_download as it stands. Its tap opens a
        // confirmation dialog.
        row.findViewById(AppUtil.getViewId(activity, "tzt_infocentermenu_download")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The question quotes the title together with its ■ mark.
        assertNotNull(find(dialog.getWindow().getDecorView(), "确认要删除对“■Rates cut”的收藏么？"));
    }

    @Test
    public void moreAndCheckActionsReachTheHost() {
        // more: the side icon of a menu row (as InfoListView fills it) sends 41033
        Host host = new Host(activity, 1150);
        DragListView list = new DragListView(activity, host);
        ListItem menu = new ListItem();
        menu.subText = "News";
        menu.iconResId = AppUtil.getDrawableId(activity, "tzt_delbox_up");
        List<ListItem> items = new ArrayList<ListItem>();
        items.add(menu);
        StockListAdapter adapter = new StockListAdapter(activity, list, items, 1150);
        // Slot 0 of the adapter's drawable cache is filled with a plain colour before the row is
        // built.
        adapter.drawableCache[0] = new ColorDrawable(0xFF336699);
        list.setAdapter(adapter);
        View row = adapter.getView(0, null, list);
        assertEquals("News", text(row, "tzt_infocentermenu_name"));
        row.findViewById(AppUtil.getViewId(activity, "tzt_infocentermenu_select")).performClick();
        assertEquals(1, host.actions.size());
        // The side icon's tap forwards the item to onItemAction with its command set to 41033.
        assertEquals("41033", host.actions.get(0).command);

        // check: a group row of the trade menu tree (as TradeGridPage fills it) opens and closes
        ListItem leaf = new ListItem();
        leaf.title = "Leaf";
        ListItem group = new ListItem();
        group.title = "Group";
        group.childGridKey = "group-children";
        group.hasChildren = true;
        // Root holds Group, which holds Leaf. Each parent has both hasChildren and children set.
        group.children = new LinkedList();
        group.children.add(leaf);
        ListItem root = new ListItem();
        root.title = "Root";
        root.hasChildren = true;
        root.children = new LinkedList();
        root.children.add(group);
        items = new ArrayList<ListItem>();
        items.add(root);
        adapter = new StockListAdapter(activity, list, items, 1000);
        list.setAdapter(adapter);
        row = adapter.getView(0, null, list);
        // The root row's child layout holds the built child blocks, and the group's block is at
        // index 1.
        LinearLayout children = (LinearLayout) row.findViewById(AppUtil.getViewId(activity, "tzt_gridlistitem_childlayout"));
        ViewGroup groupBlock = (ViewGroup) children.getChildAt(1);
        // Inside the block, child 0 is the header and its child 1 is the title text.
        assertEquals("Group", ((TextView) ((ViewGroup) groupBlock.getChildAt(0)).getChildAt(1)).getText().toString());
        // Each tap on the header flips group.expanded: false to true, then back to false.
        groupBlock.getChildAt(0).performClick();
        assertTrue(group.expanded);
        groupBlock.getChildAt(0).performClick();
        assertTrue(!group.expanded);
    }
}
