/*
 * Watches an edit box and, on each text change, reads its full current text; only when that text
 * is exactly six characters long does it pass the text to the owner's handleField with reason 1
 * and the watched view.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

// 监听输入变化，满 6 位时触发查询
class EditTextWatcher implements TextWatcher {

    private final View watchedView;

    private final EditText editText;

    final CashProductView owner;

    EditTextWatcher(CashProductView owner, EditText editText, View watchedView) {
        this.owner = owner;
        this.editText = editText;
        this.watchedView = watchedView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String amtStr = this.editText.getText().toString();
        // The text is read from the edit box itself, not from the callback's argument, so typing
        // the sixth character fires the call, and so does deleting back from seven to six.
        if (amtStr != null && amtStr.length() == 6) {
            owner.handleField(this.watchedView, 1, amtStr);
        }
    }
}
