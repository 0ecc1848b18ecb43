/*
 * Toggles the owning CommInfoView between its expanded and collapsed layouts on every arrow click.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class InfoTitleClickListener implements View.OnClickListener {
    final CommInfoView owner;

    InfoTitleClickListener(CommInfoView commpage) {
        owner = commpage;
    }

    @Override
    public void onClick(View view) {
        owner.toggleExpanded();
    }
}
