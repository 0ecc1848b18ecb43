package com.zalravel.android.simple.tool;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Back on a script confirm dialog: answers the script with cancel and closes the dialog.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final MyWebChromeClient owner;
    private final JsResult result;

    CancelListener(MyWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
