/*
 * Flips the page's shakeEnabled flag on each tap and swaps the switch image to match. Only memory
 * changes here; ExpressSettingView.saveSettings later copies the flag into appContext and saves
 * it.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class ShakeToggleListener implements View.OnClickListener {

    final ExpressSettingView owner;

    ShakeToggleListener(ExpressSettingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.shakeEnabled = !owner.shakeEnabled;
        if (owner.shakeEnabled) {
            owner.shakeToggle.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_on"));
        } else {
            owner.shakeToggle.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_off"));
        }
    }
}
