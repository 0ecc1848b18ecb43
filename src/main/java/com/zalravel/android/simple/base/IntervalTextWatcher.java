/*
 * After each edit, checks the push-interval field of a ConfirmDialog and opens a new warning
 * ConfirmDialog when the value is out of range.
 */
package com.zalravel.android.simple.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class IntervalTextWatcher implements TextWatcher {
    final ConfirmDialog owner;
    private final Context context;
    private final View anchorView;

    IntervalTextWatcher(ConfirmDialog dialog, Context context, View anchor) {
        this.owner = dialog;
        this.context = context;
        this.anchorView = anchor;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads owner.inputField rather than the Editable argument. Example: "0" warns that the
        // interval must be greater than 1 minute, "12" warns that it must be under 10, and "5"
        // passes. Empty text skips only the lower check.
        String text = owner.inputField.getText().toString();
        int interval = AppUtil.parseInt(text);
        if (!AppUtil.isEmpty(text) && interval < 1) {
            new ConfirmDialog(context, anchorView, 0, "", "推送间隔必须大于1分钟", -1);
        } else if (interval > 10) {
            new ConfirmDialog(context, anchorView, 0, "", "推送间隔必须小于10分钟", -1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
