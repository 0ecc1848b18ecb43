/*
 * Handles the No button of a dialog. With action 0 it opens the system settings screen through the
 * "android.settings.SETTINGS" intent action; any other action does nothing.
 */
package com.zalravel.cert.android.app;

import android.content.Intent;

import com.zalravel.tzt.android.widget.CancelListener;

class SettingsDialogNoListener implements CancelListener {

    final MainActivity activity;
    private final int action;

    SettingsDialogNoListener(MainActivity mainactivity, int i) {
        super();
        activity = mainactivity;
        action = i;
    }

    public void onClickNo() {

        if (action == 0) {
            activity.startActivity(new Intent("android.settings.SETTINGS"));
            return;
        }

    }
}
