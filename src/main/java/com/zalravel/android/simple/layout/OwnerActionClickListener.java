/*
 * Click listener that calls the owning web form's goBack for any clicked view.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class OwnerActionClickListener implements View.OnClickListener {
    final WebFormView owner;

    OwnerActionClickListener(WebFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.goBack();
    }
}
