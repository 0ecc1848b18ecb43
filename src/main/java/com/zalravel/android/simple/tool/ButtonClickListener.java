/*
 * Click listener of a MyButton. The background change comes first, then the click is forwarded
 * with the button itself as the clicked view, not the view passed in.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

/**
 * A tap shows the button's default (chosen) background and passes the tap on to the view that
 * holds the button when that view listens for clicks.
 */
class ButtonClickListener implements View.OnClickListener {
    final MyButton owner;

    ButtonClickListener(MyButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.applyDefaultBackground();
        if (owner.parentView instanceof View.OnClickListener) {
            ((View.OnClickListener) owner.parentView).onClick(owner);
        }
    }
}
