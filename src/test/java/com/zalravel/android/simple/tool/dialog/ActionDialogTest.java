/*
 * Shows ActionDialog instances for a recording Host page and checks what each reports and how its
 * controls behave. A confirm or cancel tap closes the dialog and calls the host once: confirm goes
 * to onPageResult and cancel to onFormResult, both with the dialog's request code. The share
 * dialog links its checkboxes to each other. The auto-login time dialog has a seek bar that
 * rewrites its title, and it needs a client type from UiConfig, which the test sets through
 * reflection and restores afterwards.
 */
package com.zalravel.android.simple.tool.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.UiConfig;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    /** A page that keeps the results the dialog reports. */
    static class Host extends FormPageLayout {
        /**
         * Each call appends "page" or "form", the request code and the result code, so the number
         * and order of calls can be compared as one string.
         */
        final List<String> results = new ArrayList<String>();

        Host(Activity activity) {
            // Page code 1000, inside 480×800 bounds.
            super(activity, null, new Bounds(0, 0, 480, 800), 1000, false);
        }

        @Override
        public void onPageResult(int requestCode, int code, String text) {
            results.add("page " + requestCode + " " + code);
        }

        @Override
        public void onFormResult(int requestCode, int code, String text) {
            results.add("form " + requestCode + " " + code);
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.activity = activity;
    }

    private static Button button(View root, String label) {
        // Depth-first search for a Button whose label matches exactly. Returns null when none
        // does.
        if (root instanceof Button && label.equals(((Button) root).getText().toString()))
            return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), label);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test
    public void confirmAndCancelReportOnceToTheHost() {
        Host host = new Host(activity);
        ActionDialog confirm = new ActionDialog(activity, host, 930, "Notice", "Sell 100 shares?", 0);
        confirm.show();
        // 确定 is the confirm button.
        button(confirm.dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(confirm.dialog.isShowing());

        ActionDialog cancel = new ActionDialog(activity, host, 931, "Notice", "Buy 100 shares?", 0);
        cancel.show();
        button(cancel.dialog.getWindow().getDecorView(), "取消").performClick();
        // One entry per dialog: 930 reported 23 through onPageResult, and 931 reported 4 through
        // onFormResult.
        assertEquals("[page 930 23, form 931 4]", host.results.toString());
    }

    @Test
    public void remarkShowsWithItsBoxAndTheTimeBarRewritesTheTitle() throws Exception {
        Host host = new Host(activity);
        AppState.getInstance().caogenShare = false;
        // A 943 dialog, built with the extra argument "1" after the usual ones.
        ActionDialog share = new ActionDialog(activity, host, 943, "Share", "errorMsg=done\r\nsharelable=Sold\r\n", 0, "1");
        // The remark box stays disabled until the share box is checked.
        assertFalse(share.addRemarkBox.isEnabled());
        share.shareBox.setChecked(true);
        assertTrue(share.addRemarkBox.isEnabled());
        View remarkRow = (View) share.remarkEdit.getParent();
        // The remark edit's row stays hidden until the remark box is checked.
        assertEquals(View.GONE, remarkRow.getVisibility());
        share.addRemarkBox.setChecked(true);
        assertEquals(View.VISIBLE, remarkRow.getVisibility());

        // the time bar belongs to the client type (the config's padding) 3600
        Field clientType = UiConfig.class.getDeclaredField("padding");
        clientType.setAccessible(true);
        int savedType = clientType.getInt(AppState.config);
        clientType.setInt(AppState.config, 3600);
        AppState state = AppState.getInstance();
        // The dialog reads these from AppState: auto-login time switched on, with 30 as the
        // current value, matching the 30 in the title.
        state.doRzrqAutoLoginTime = true;
        state.autoRzrqLoginTime = "30";
        ActionDialog time = new ActionDialog(activity, host, 4020, "Log out after 30 minutes", "Keep the session", 0);
        View content = time.dialog.getWindow().getDecorView();
        SeekBar bar = (SeekBar) content.findViewById(AppUtil.getViewId(activity, "tzt_tradeautologintime_seekbar"));
        // Moving the bar to 50 stores "60" as the new time, and the title's number follows, from
        // 30 to 60.
        bar.setProgress(50);
        assertEquals("60", state.autoRzrqLoginTime);
        assertTrue(findText(content, "Log out after 60 minutes"));
        // Puts the saved client type back so later tests see the value they started with.
        clientType.setInt(AppState.config, savedType);
    }

    private static boolean findText(View root, String text) {
        // Exact text match, unlike the contains search in StockListAdapterTest.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (findText(((ViewGroup) root).getChildAt(i), text))
                    return true;
            }
        }
        return false;
    }
}
