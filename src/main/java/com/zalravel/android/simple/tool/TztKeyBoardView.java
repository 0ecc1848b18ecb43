/*
 * On-screen key panel, built from plain buttons, that edits one chosen EditText directly instead
 * of going through an input method. show picks the target field and rebuilds the button rows only
 * when the key type changes; all buttons of one build share a single KeyClickListener and carry
 * their key string as the tag. pressKey applies one key to the target's text at its selection.
 * hide clears the target, so any key but HIDE does nothing until show runs again.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/*
 * 自绘键盘：输入股票代码或价格，不用系统输入法。
 * Code keys: the digits and the common code starts 600, 000, 300, 002; price keys: the digits and
 * one decimal point. Both have delete, clear and hide. A key writes into the field it was shown for,
 * at the cursor. A page's field asks for the keys through handleTouch (price keys for a decimal
 * field) and the search page through bindEdit.
 */
public class TztKeyBoardView extends LinearLayout {

    public static final int TYPE_CODE = 0;
    public static final int TYPE_PRICE = 1;

    static final String DELETE = "\u2190";
    static final String CLEAR = "\u6e05\u7a7a";
    static final String HIDE = "\u9690\u85cf";

    /**
     * Four code rows plus a row holding only HIDE; as every button takes an equal weight of its
     * row, HIDE stretches across the full width.
     */
    private static final String[][] CODE_KEYS = {
            { "1", "2", "3", "600" },
            { "4", "5", "6", "000" },
            { "7", "8", "9", "300" },
            { CLEAR, "0", DELETE, "002" },
            { HIDE } };
    /**
     * Four price rows; the last has three keys, so each of them is wider than the keys in the rows
     * above.
     */
    private static final String[][] PRICE_KEYS = {
            { "1", "2", "3", DELETE },
            { "4", "5", "6", CLEAR },
            { "7", "8", "9", HIDE },
            { ".", "0", "00" } };

    private EditText target;
    /**
     * -1 matches neither type, so the first show always builds the keys.
     */
    private int type = -1;

    public TztKeyBoardView(Context context) {
        super(context);
        init();
    }

    public TztKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.rgb(0xD0, 0xD4, 0xDA));
        setVisibility(View.GONE);
    }

    public EditText getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** Shows the keys of type (TYPE_CODE or TYPE_PRICE) for the field. */
    public void show(EditText editText, int keyType) {
        target = editText;
        // Rebuilding only on a type change keeps the existing buttons when the panel moves to
        // another field of the same type.
        if (keyType != type) {
            type = keyType;
            buildKeys(keyType == TYPE_PRICE ? PRICE_KEYS : CODE_KEYS);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
        // With the target cleared, isConnected is false and reconnect has no field to show the
        // keys for.
        target = null;
    }

    /** True while the keys are shown for a field. */
    public boolean isConnected() {
        return target != null && isShowing();
    }

    /** Shows the keys again for the field they were last shown for. */
    public void reconnect() {
        // Only the visibility changes; the keys and type stay as last built.
        if (target != null)
            setVisibility(View.VISIBLE);
    }

    /** A field of a page was touched: the keys are shown for it, price keys for a decimal field. */
    public void handleTouch(EditText editText, View page) {
        show(editText, typeOf(editText));
    }

    /** The search field of a search page takes code keys. */
    public void bindEdit(EditText editText, View page) {
        show(editText, TYPE_CODE);
    }

    static int typeOf(EditText editText) {
        // Only the decimal flag is checked: a plain number field gets code keys, and one with
        // TYPE_NUMBER_FLAG_DECIMAL gets price keys.
        return (editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0 ? TYPE_PRICE : TYPE_CODE;
    }

    private void buildKeys(String[][] rows) {
        removeAllViews();
        View.OnClickListener listener = new KeyClickListener(this);
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (String key : row) {
                Button button = new Button(getContext());
                button.setText(key);
                button.setTag(key);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.BLACK);
                // DELETE, CLEAR and HIDE get a grey background; every other key is white.
                button.setBackgroundColor(key.equals(HIDE) || key.equals(CLEAR) || key.equals(DELETE)
                        ? Color.rgb(0xA8, 0xB0, 0xBC) : Color.WHITE);
                button.setOnClickListener(listener);
                // Width 0 with weight 1 splits each row evenly among its keys.
                line.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Acts on one key, as a tap on it does. */
    public void pressKey(String key) {
        // HIDE is handled before the target check, so it works even with no field attached.
        if (HIDE.equals(key)) {
            hide();
            return;
        }
        if (target == null)
            return;
        Editable text = target.getText();
        // The selection ends can come in either order and are -1 when there is no selection; min,
        // max and the clamp to 0 give an ordered range starting inside the text, e.g. a bare
        // cursor at 3 gives start = end = 3.
        int start = Math.max(0, Math.min(target.getSelectionStart(), target.getSelectionEnd()));
        int end = Math.max(0, Math.max(target.getSelectionStart(), target.getSelectionEnd()));
        if (CLEAR.equals(key)) {
            text.clear();
        } else if (DELETE.equals(key)) {
            // A selected range is removed; with a bare cursor the one character before it goes,
            // and at position 0 nothing changes. Example: 6001 with the cursor at 2 becomes 601.
            if (end > start)
                text.delete(start, end);
            else if (start > 0)
                text.delete(start - 1, start);
        } else {
            // A price takes one decimal point only.
            if (key.equals(".") && text.toString().indexOf('.') >= 0)
                return;
            // Replacing start..end inserts at the cursor or overwrites the selection; e.g. 12 with
            // the cursor at 2 and the key 600 gives 12600.
            text.replace(start, end, key);
        }
    }
}
