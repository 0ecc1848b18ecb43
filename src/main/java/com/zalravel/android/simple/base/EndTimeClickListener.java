/*
 * Opens a 24-hour TimePickerDialog preset to the dialog's end hour and minute, and hands the
 * picked time to a TimePickerListener built around this listener.
 */
package com.zalravel.android.simple.base;

import android.app.TimePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class EndTimeClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    EndTimeClickListener(ConfirmDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        new TimePickerDialog(AppState.activity, new TimePickerListener(this), owner.endHour, owner.endMinute, true).show();
    }
}
