/*
 * Flips the page's wifiOnly flag on each tap and swaps the switch image to match. Only memory
 * changes here; ExpressSettingView.saveSettings later copies the flag into appContext and saves
 * it.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class WifiToggleListener implements View.OnClickListener {

    final ExpressSettingView owner;

    WifiToggleListener(ExpressSettingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.wifiOnly = !owner.wifiOnly;
        if (owner.wifiOnly) {
            owner.wifiToggle.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_on"));
        } else {
            owner.wifiToggle.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_off"));
        }
    }
}
