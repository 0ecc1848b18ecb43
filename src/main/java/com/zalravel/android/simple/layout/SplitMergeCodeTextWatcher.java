/*
 * Watches the fund code field of the split/merge panel and hands it to the panel's handleField
 * once the code is complete. The before and after callbacks do nothing.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

class SplitMergeCodeTextWatcher implements TextWatcher {

    private final tztEditText editText;

    final FundSplitMergePanel owner;

    SplitMergeCodeTextWatcher(FundSplitMergePanel owner, tztEditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable value) {
    }

    @Override
    public void beforeTextChanged(CharSequence value, int start, int bef, int count) {
    }

    /**
     * Starts the fund lookup each time the code reaches exactly 6 characters. Shorter or longer
     * text does nothing.
     */
    @Override
    public void onTextChanged(CharSequence value, int start, int bef, int count) {
        // A watcher built without a field never fires.
        if (editText != null) {
            // Reads the field's current text rather than the value argument. For example, typing
            // "12345" then "6" fires once, a seventh digit does not fire, and deleting back to six
            // characters fires again.
            String codeVal = editText.getText().toString();
            if ((codeVal != null) && (codeVal.length() == 6)) {
                // Reason 1 copies the text into stockCode and sends request 150.
                owner.handleField(editText, 1, "");
            }
        }
    }
}
