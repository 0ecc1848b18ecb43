/*
 * Builds an entrust query page by hand: a title, a 480 by 600 QueryGridView and three bottom
 * buttons. The page is set as the activity's content and the looper is idled so that layout runs
 * before any position is read. The grid is then given four pages' worth of rows and paged with key
 * codes 1101 and 1100. The test checks the page scale it reaches and the notice shown at the first
 * page.
 */
package com.zalravel.android.simple.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.MainApplication;
import com.zalravel.android.simple.app.PhoneViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w480dp-h800dp-mdpi")
public class FormPageLayoutTest {

    @Test
    public void aFormPageLaysOutTitleGridAndButtonsAndTheGridPages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The entrust query page (2104): a title, its grid, and the bottom buttons.
        PhoneViewGroup group = new PhoneViewGroup(activity);
        FormPageLayout page = new FormPageLayout(activity, group, new Bounds(0, 0, 480, 800), 2104, false);
        TextView title = page.createTitleView("当日委托");
        page.addView(title);
        QueryGridView grid = new QueryGridView(activity, group, 2104, new Bounds(0, 0, 480, 600));
        grid.setLayoutParams(new LinearLayout.LayoutParams(480, 600));
        page.addView(grid);
        page.buttonData = new String[][] { { "刷新", "1000" }, { "撤单", "1104" }, { "查询", "2104" } };
        // 1104 is the code of 撤单, the second entry of buttonData, and the checks below find that
        // button focused.
        page.addBottomButtons(Color.DKGRAY, 1104);
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(480, page.getPageWidth());
        assertEquals(800, page.getPageHeight());
        assertEquals(3, page.buttonList.size());
        assertEquals("撤单", ((Button) page.buttonList.get(1)).getText().toString());
        assertTrue(((Button) page.buttonList.get(1)).isFocused());
        // Top to bottom inside the page's bounds: title, grid, button row.
        assertTrue(title.getBottom() <= grid.getTop());
        assertTrue(grid.getBottom() <= page.buttonRow.getTop());
        assertTrue(page.buttonRow.getRight() <= 480 && page.buttonRow.getBottom() <= 800);

        // Paging through the grid's rows: next page, back, and at the first page a notice.
        grid.pageInfo.itemCount = grid.maxPageRows * 4;
        grid.handleKeyCode(1101);
        assertEquals(1 + grid.maxPageRows / 3, grid.pageInfo.scale);
        grid.handleKeyCode(1101);
        assertEquals(1 + 2 * (grid.maxPageRows / 3), grid.pageInfo.scale);
        grid.handleKeyCode(1100);
        grid.handleKeyCode(1100);
        assertEquals(1, grid.pageInfo.scale);
        // A third 1100 at scale 1 leaves scale at 1 and posts the 第一页 toast, which is read only
        // after the looper has been idled.
        grid.handleKeyCode(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.pageInfo.scale);
        assertEquals("第一页", ShadowToast.getTextOfLatestToast());
    }
}
