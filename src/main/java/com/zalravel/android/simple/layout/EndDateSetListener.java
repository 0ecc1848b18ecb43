/*
 * Stores a date picked for the end of the range and, when linking applies, moves the start back by
 * the active tab's span. Neither date is published here; that happens only when the bar's
 * submitDates runs.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerBar owner;

    EndDateSetListener(DatePickerBar datepickerbar) {
        owner = datepickerbar;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        owner.endYear = i;
        owner.endMonth = j;
        owner.endDay = k;
        // DatePicker months are zero-based, hence the +1 in the yyyymmdd number.
        owner.endDateNum = owner.endYear * 10000 + (owner.endMonth + 1) * 100 + owner.endDay;
        DatePickerBar.refreshEndView(owner, owner.endView);
        if (owner.linkDates) {
            // A span of 0 or less, such as quickDays[2] = -1, leaves the start as it was.
            // Calendar.add crosses month and year bounds, so an end on day 3 minus 6 days lands in
            // the previous month.
            if (owner.quickDays[owner.selectedIndex] > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(owner.endYear, owner.endMonth, owner.endDay);
                calendar.add(5, -owner.quickDays[owner.selectedIndex]);
                owner.startYear = calendar.get(1);
                owner.startMonth = calendar.get(2);
                owner.startDay = calendar.get(5);
                owner.startDateNum = owner.startYear * 10000 + (owner.startMonth + 1) * 100 + owner.startDay;
                DatePickerBar.refreshStartView(owner, owner.startView);
            }
        }
    }
}
