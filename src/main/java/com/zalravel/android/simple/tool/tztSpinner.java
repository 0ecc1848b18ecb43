/*
 * Spinner with vertically centred content that ignores touches while it has no items, and whose
 * one-argument setSelection also sets the animated form of the selection and redraws.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Spinner;

public class tztSpinner extends Spinner {
    public tztSpinner(Context context) {
        super(context);
        // Each of the three constructors applies the same gravity, so the look does not depend on
        // which one inflation uses.
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    public tztSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    public tztSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public Object getSelectedItem() {
        return super.getSelectedItem();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null or empty adapter consumes the touch and returns true, so the dropdown cannot open
        // with nothing to show.
        return this.getAdapter() == null || this.getAdapter().getCount() <= 0 ? true : super.onTouchEvent(event);
    }

    @Override
    public void setSelection(int position) {
        // Calls the plain selection first, then the animated version, then invalidate to force a
        // redraw.
        super.setSelection(position);
        this.setSelection(position, true);
        this.invalidate();
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Passes straight to Spinner, so the one-argument overload above does not loop back into
        // itself.
        super.setSelection(position, animate);
    }
}
