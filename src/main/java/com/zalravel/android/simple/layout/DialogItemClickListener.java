package com.zalravel.android.simple.layout;

import android.content.DialogInterface;

import com.zalravel.android.simple.app.AppState;

class DialogItemClickListener implements DialogInterface.OnClickListener {
    private final com.zalravel.android.simple.base.ListItem item;
    final GreenSoftItemClickListener owner;

    DialogItemClickListener(GreenSoftItemClickListener greensoftitemclicklistener, com.zalravel.android.simple.base.ListItem item) {
        owner = greensoftitemclicklistener;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The download address (column 6) of the row the dialog was built for; the tapped button's
        // position is ignored.
        AppState.getInstance().openBrowser(AppState.activity, item.extra, false, owner.owner.appContext.unwrapGroup(owner.owner.hostView));
    }
}
