/*
 * Runs when the user confirms an exit dialog. The action given at construction selects what
 * happens.
 */
package com.zalravel.cert.android.app;

import android.os.Process;
import android.view.View;

import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.widget.ConfirmListener;

class ExitConfirmListener implements ConfirmListener {

    final MainActivity activity;
    private final int action;
    private final String nextUrl;


    ExitConfirmListener(MainActivity mainactivity, int i, String s) {
        super();
        activity = mainactivity;
        action = i;
        nextUrl = s;
    }

    public void onClickYes() {

        // Action 0 ends the app in this order: config exit, finishing the activity, then killing
        // the process. Action 1 clears the mobile code, sets pendingResult to -1, loads nextUrl,
        // and sets both resetFlags so the next finished page keeps the action button hidden. Any
        // other action does nothing.
        if (action == 0) {
            ConfigUtils.exitApp();
            activity.finish();
            Process.killProcess(Process.myPid());
        } else if (1 == action) {
            AppConfig.mobileCode = "";
            activity.currentUrl = nextUrl;
            activity.pendingResult = -1;
            activity.runOnUiThread(activity.loadUrlTask);
            activity.resetFlags = (new boolean[]{true, true});
            activity.actionButton.setVisibility(View.INVISIBLE);
        }

    }
}
