/*
 * Cancels the dialog on any button click, whatever button index arrives; the listener is created
 * with a GreenSoftItemClickListener owner.
 */
package com.zalravel.android.simple.layout;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final GreenSoftItemClickListener owner;

    DialogCancelListener(GreenSoftItemClickListener greensoftitemclicklistener) {
        owner = greensoftitemclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
