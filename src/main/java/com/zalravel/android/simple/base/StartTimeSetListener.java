/*
 * Applies a picked start time: shows it in the start-time view via formatTime and stores the hour
 * and minute on the dialog, so the next picker opens at that time.
 */
package com.zalravel.android.simple.base;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final StartTimeClickListener parentClick;

    StartTimeSetListener(StartTimeClickListener listener) {
        this.parentClick = listener;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int minute) {
        parentClick.owner.startTimeView.setText(parentClick.owner.formatTime(hour, minute));
        parentClick.owner.startHour = hour;
        parentClick.owner.startMinute = minute;
    }
}
