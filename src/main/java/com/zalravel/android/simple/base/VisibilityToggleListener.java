/*
 * Shows or hides a ConfirmDialog container to match a check box's checked state.
 */
package com.zalravel.android.simple.base;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmDialog owner;
    private final LinearLayout container;

    VisibilityToggleListener(ConfirmDialog owner, LinearLayout container1) {
        this.owner = owner;
        this.container = container1;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.container.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the container from layout as well as hiding it, so the dialog shrinks
            // when the box is unchecked.
            this.container.setVisibility(View.GONE);
        }

    }
}
