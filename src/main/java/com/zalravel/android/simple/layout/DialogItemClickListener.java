package com.zalravel.android.simple.layout;

import android.content.DialogInterface;

import com.zalravel.android.simple.app.AppState;

class DialogItemClickListener implements DialogInterface.OnClickListener {
    private final int index;
    final GreenSoftItemClickListener owner;

    DialogItemClickListener(GreenSoftItemClickListener greensoftitemclicklistener, int i) {
        owner = greensoftitemclicklistener;
        index = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Column 6 of the row at the index captured when the dialog was built supplies the URL;
        // the tapped position is ignored.
        AppState.getInstance().openBrowser(AppState.activity, owner.owner.formInfo.gridData[index][6], false, owner.owner.appContext.unwrapGroup(owner.owner.hostView));
    }
}
