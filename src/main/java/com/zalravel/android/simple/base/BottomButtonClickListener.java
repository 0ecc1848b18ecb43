/*
 * Turns a tap on a bottom-bar button into a form action: the button's tag picks a row of the
 * form's buttonData, and that row's first two columns become a TextCell passed to handleAction.
 */
package com.zalravel.android.simple.base;

import android.widget.Button;

import android.view.View;

/**
 * A button of the form's bottom bar: its tag is the row of buttonData, whose second column is
 * the function number handed to the form as an action.
 */
class BottomButtonClickListener implements View.OnClickListener {
	final FormPageLayout form;
	final Button button;
	final int focusCode;

	BottomButtonClickListener(FormPageLayout form, Button button, int focusCode) {
		this.form = form;
		this.button = button;
		this.focusCode = focusCode;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer row index, or this cast throws.
		int row = ((Integer) button.getTag()).intValue();
		String[] data = form.buttonData[row];
		form.handleAction(new TextCell(data[0], data[1], null, 0));
	}
}
