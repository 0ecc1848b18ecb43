/*
 * Opens a DatePickerDialog seeded with the bar's current start year, zero-based month and day,
 * whose result goes to the bar's startDateSetListener. Right after showing the dialog, it hides
 * the soft keyboard through the decor view's window token, and skips that when no decor view
 * exists yet.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalravel.android.simple.app.AppState;

class StartDateClickListener implements View.OnClickListener {
    final DatePickerBar owner;

    StartDateClickListener(DatePickerBar datepickerbar) {
        owner = datepickerbar;
    }

    @Override
    public void onClick(View view) {
        (new DatePickerDialog(AppState.activity, owner.startDateSetListener, owner.startYear, owner.startMonth, owner.startDay)).show();
        View view1 = AppState.activity.getWindow().peekDecorView();
        if (view1 != null) {
            InputMethodManager inputmethodmanager = (InputMethodManager)AppState.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmethodmanager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
    }
}
