/*
 * Copies the chosen time into the end-time state reached through EndTimeClickListener's owner.
 */
package com.zalravel.android.simple.base;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final EndTimeClickListener owner;

    TimePickerListener(EndTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int minute) {
        // Shows the formatted time first, then stores the raw hour and minute so later reads use
        // the exact values and not the text.
        this.owner.owner.endTimeView.setText(this.owner.owner.formatTime(hour, minute));
        this.owner.owner.endHour = hour;
        this.owner.owner.endMinute = minute;
    }
}
