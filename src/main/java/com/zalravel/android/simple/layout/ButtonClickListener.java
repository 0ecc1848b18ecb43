/*
 * Dials the owning VersionInfoPage's phoneNumber through the host view group's handleTelUrl on
 * each click, and does nothing when the host view has no group.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final VersionInfoPage owner;

    ButtonClickListener(VersionInfoPage versioninfopage) {
        owner = versioninfopage;
    }

    @Override
    public void onClick(View view) {
        if (owner.appContext.unwrapGroup(owner.hostView) != null) {
            owner.appContext.unwrapGroup(owner.hostView).handleTelUrl(owner.phoneNumber);
        }
    }
}
