/*
 * Receives the date picked for a withdrawal and stores its year, month and day on the owning
 * CashProductView. It then passes a year-month-day string to the owner's handleField for the view
 * tagged for that date.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

class WithdrawDateSetListener implements DatePickerDialog.OnDateSetListener {

    final CashProductView owner;

    WithdrawDateSetListener(CashProductView owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker param0, int param1, int month, int dayOfMonth) {
        // month is zero-based, so 1 is added for display. For example, year 2000, month 0, day 5
        // becomes "2000-" plus the padded 1 and 5.
        owner.dateYear = param1;
        // The owner keeps the zero-based month exactly as the picker gave it; only the display
        // string adds 1.
        owner.dateMonth = month;
        owner.dateDay = dayOfMonth;
        String dateStr = owner.dateYear + "-" + owner.padNumber(owner.dateMonth + 1) + "-"
                + owner.padNumber(owner.dateDay);
        View target = owner.findViewWithTag("tradetty_qukuan_date");
        // The formatted date is written into the qukuan date field as reason 2.
        owner.handleField(target, 2, dateStr);
    }
}
