/*
 * Opens dialog 931 on tap, prefilled with the page's current time range, such as "8:00-20:00".
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class ReceiveTimeClickListener implements View.OnClickListener {

    final ExpressSettingView owner;

    ReceiveTimeClickListener(ExpressSettingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showDialog(931, "请输入接收推送时间", owner.getTimeRangeText(), 3);
    }
}
