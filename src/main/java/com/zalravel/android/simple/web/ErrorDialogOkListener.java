/*
 * Serves as the OK button handler of the download error dialog; pressing it does nothing beyond
 * the dialog's own closing.
 */
package com.zalravel.android.simple.web;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogTask owner;

    ErrorDialogOkListener(ErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
