/*
 * Click listener for a script dialog's cancel button: it resolves the page's pending JsResult as
 * cancelled, so the script waiting on that dialog can go on.
 */
package com.zalravel.android.simple.tool;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Answers the page's script dialog with cancel when the button is pressed.
 */
class PromptCancelListener implements DialogInterface.OnClickListener {
    final MyWebChromeClient owner;
    private final JsResult result;

    PromptCancelListener(MyWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
