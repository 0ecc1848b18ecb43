/*
 * Opens a 24-hour TimePickerDialog preset to the dialog's stored start hour and minute; the picked
 * time goes to a StartTimeSetListener built around this listener.
 */
package com.zalravel.android.simple.base;

import android.app.TimePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class StartTimeClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    StartTimeClickListener(ConfirmDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        new TimePickerDialog(AppState.activity, new StartTimeSetListener(this), owner.startHour, owner.startMinute, true).show();
    }
}
