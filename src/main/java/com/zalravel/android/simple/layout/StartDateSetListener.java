/*
 * Stores a date picked for the start of the range and, when linking applies, moves the end forward
 * by the active tab's span. Neither date is published here; that happens only when the bar's
 * submitDates runs.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerBar owner;

    StartDateSetListener(DatePickerBar datepickerbar) {
        owner = datepickerbar;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        owner.startYear = i;
        owner.startMonth = j;
        owner.startDay = k;
        // DatePicker months are zero-based, hence the +1 in the yyyymmdd number.
        owner.startDateNum = owner.startYear * 10000 + (owner.startMonth + 1) * 100 + owner.startDay;
        DatePickerBar.refreshStartView(owner, owner.startView);
        if (owner.linkDates) {
            // A span of 0 or less, such as quickDays[2] = -1, leaves the end as it was.
            // Calendar.add crosses month and year bounds, so a start on day 28 plus 6 days lands
            // in the next month.
            if (owner.quickDays[owner.selectedIndex] > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(owner.startYear, owner.startMonth, owner.startDay);
                calendar.add(5, owner.quickDays[owner.selectedIndex]);
                owner.endYear = calendar.get(1);
                owner.endMonth = calendar.get(2);
                owner.endDay = calendar.get(5);
                owner.endDateNum = owner.endYear * 10000 + (owner.endMonth + 1) * 100 + owner.endDay;
                DatePickerBar.refreshEndView(owner, owner.endView);
            }
        }
    }
}
