/*
 * Click listener for the confirm button of a script prompt dialog: it passes the page's
 * JsPromptResult whatever text the EditText holds at the moment of the click, which may be empty.
 */
package com.zalravel.android.simple.tool;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * Answers the page's prompt with the text typed in the field.
 */
class PromptConfirmListener implements DialogInterface.OnClickListener {
    final MyWebChromeClient owner;
    private final JsPromptResult result;
    private final EditText editText;

    PromptConfirmListener(MyWebChromeClient owner, JsPromptResult result, EditText editText) {
        this.owner = owner;
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm(editText.getText().toString());
    }
}
