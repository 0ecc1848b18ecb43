/*
 * Flips the page's voiceEnabled flag on each tap and swaps the switch image to match. Only memory
 * changes here; ExpressSettingView.saveSettings later copies the flag into appContext and saves
 * it.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class VoiceToggleListener implements View.OnClickListener {

    final ExpressSettingView owner;

    VoiceToggleListener(ExpressSettingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.voiceEnabled = !owner.voiceEnabled;
        if (owner.voiceEnabled) {
            owner.voiceToggle.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_on"));
        } else {
            owner.voiceToggle.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_off"));
        }
    }
}
