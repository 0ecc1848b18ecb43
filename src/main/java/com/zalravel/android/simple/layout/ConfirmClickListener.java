/*
 * Handles the confirm button's clicks by calling DatePickerBar.submitDates, which orders, stores
 * and reports the range.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DatePickerBar owner;

    ConfirmClickListener(DatePickerBar datepickerbar) {
        owner = datepickerbar;
    }

    @Override
    public void onClick(View view) {
        owner.submitDates();
    }
}
