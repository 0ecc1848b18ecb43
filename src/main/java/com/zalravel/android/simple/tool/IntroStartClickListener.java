/*
 * Click handler for the intro start button. The first click, when the duty text has not yet been
 * shown, marks it shown, bumps the app context's accountType and shows the duty HTML asset in
 * dialog 937. If that text is missing or shorter than 4 characters, or on any later click, it
 * opens the home page instead.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class IntroStartClickListener implements View.OnClickListener {
    final IntroPageView owner;

    IntroStartClickListener(IntroPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View source) {
        if (!owner.dutyShown) {
            // Set before the dialog opens, so a second click goes straight to the home page.
            owner.dutyShown = true;
            owner.appContext.accountType = owner.appContext.accountType + 1;
            String body = AppState.readAssetText("tzt_duty.html");
            if (!AppUtil.isEmpty(body) && body.length() >= 4) {
                owner.showDialog(937, "\u514d\u8d23\u6761\u6b3e", body, 1);
            } else {
                owner.openPage(AppUtil.homePageId, false);
            }
        } else {
            owner.openPage(AppUtil.homePageId, false);
        }
    }
}
