/*
 * Opens page 1012 through the owning CommInfoView on each click of the title bar's trailing label.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final CommInfoView owner;

    MoreClickListener(CommInfoView commpage) {
        owner = commpage;
    }

    @Override
    public void onClick(View view) {
        owner.openPage(1012, true);
    }
}
