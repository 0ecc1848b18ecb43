/*
 * Saves a notice preference on each toggle of a compound button: checked turns the notice off,
 * unchecked turns it on.
 */
package com.zalravel.android.simple.layout;

import android.widget.CompoundButton;

class CheckChangeHandler implements CompoundButton.OnCheckedChangeListener
{
    final WebFormView owner;
    CheckChangeHandler(WebFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton p1, boolean p2)
    {
        owner.appContext.noticeActive = !p2;
        owner.appContext.saveNotice();
    }
}
