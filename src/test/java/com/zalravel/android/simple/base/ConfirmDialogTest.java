/*
 * Drives ConfirmDialog under Robolectric. A FormPageLayout subclass records the code and result
 * its onDataResult receives. Each dialog is shown by idling the main looper, and a button found by
 * its text is clicked. The test checks that the message is on screen and that the click reached
 * the page with the dialog's own code and a result value for each button.
 */
package com.zalravel.android.simple.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravel.android.simple.app.MainApplication;
import com.zalravel.android.simple.app.PhoneViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ConfirmDialogTest {

    /** A form that keeps the answer its dialog reports. */
    static class Page extends FormPageLayout {
        int code;
        /**
         * Starts at -1 so a page that was never answered is told apart from the answers 23 and 4
         * the test expects.
         */
        int result = -1;

        Page(Activity activity) {
            super(activity, new PhoneViewGroup(activity), new Bounds(0, 0, 480, 800), 2101, false);
        }

        @Override
        public void onDataResult(int code, int result, String text) {
            this.code = code;
            this.result = result;
        }
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly. A
     * ViewGroup is searched child by child in index order, and null comes back when nothing
     * matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static View shown(String text) {
        // Only the latest dialog's window is searched, so lookups after the second ConfirmDialog
        // find that dialog's buttons rather than the first one's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void theFormIsToldWhetherTheUserConfirmedOrCancelled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Page page = new Page(activity);

        // The app's config shows its own dialog for the confirm dialog; the answer reaches the form.
        new ConfirmDialog(activity, page, 2104, "委托确认", "买入 600000 100股?", 0);
        // The looper is idled before each check, so anything the dialog or its click queued on the
        // main thread has run by the time the assertions read the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown("买入 600000 100股?"));
        shown("确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2104, page.code);
        assertEquals(23, page.result);

        new ConfirmDialog(activity, page, 2105, "委托确认", "卖出 600000 100股?", 0);
        shadowOf(Looper.getMainLooper()).idle();
        shown("取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2105, page.code);
        assertEquals(4, page.result);
    }
}
