/*
 * Binds a TztKeyBoardView first to a decimal price field, then to a plain code field, and checks
 * that key taps edit only the bound field. Keys are found by their tag: for a digit key the tag is
 * the text it writes, otherwise it names an action (DELETE, CLEAR, HIDE). handleTouch and bindEdit
 * both connect the keyboard to a field, and HIDE disconnects it.
 */
package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TztKeyBoardViewTest {

    private static void tap(TztKeyBoardView keyboard, String key) {
        // The key is looked up by its tag, which for digit keys is the text it types, such as
        // "600".
        keyboard.findViewWithTag(key).performClick();
    }

    @Test
    public void priceAndCodeKeysWriteIntoTheField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TztKeyBoardView keyboard = new TztKeyBoardView(activity);
        EditText price = new EditText(activity);
        // A number field that accepts decimals.
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        keyboard.handleTouch(price, null);
        assertTrue(keyboard.isConnected());
        tap(keyboard, "1");
        tap(keyboard, ".");
        tap(keyboard, "5");
        // A second dot is ignored, so the text stays "1.5".
        tap(keyboard, ".");
        assertEquals("1.5", price.getText().toString());
        // DELETE removes the last character: "1.5" becomes "1.".
        tap(keyboard, TztKeyBoardView.DELETE);
        assertEquals("1.", price.getText().toString());

        EditText code = new EditText(activity);
        // Rebinding moves input to the code field. The price field keeps "1." from here on.
        keyboard.bindEdit(code, null);
        // The 600 key writes three digits at once; with 5, 1 and 9 after it, the field reads
        // 600519.
        tap(keyboard, "600");
        tap(keyboard, "5");
        tap(keyboard, "1");
        tap(keyboard, "9");
        assertEquals("600519", code.getText().toString());
        assertEquals("1.", price.getText().toString());
        tap(keyboard, TztKeyBoardView.CLEAR);
        assertEquals("", code.getText().toString());
        // HIDE also disconnects the keyboard from its field.
        tap(keyboard, TztKeyBoardView.HIDE);
        assertFalse(keyboard.isConnected());
    }
}
