/*
 * Turns a click on a toolbar button into a TextCell action for the owning FormPageLayout, carrying
 * the button's tag as text.
 */
package com.zalravel.android.simple.base;

import android.view.View;

/**
 * A button of the form's button row: its tag holds the function number, handed to the form as
 * an action.
 */
class ToolbarClickListener implements View.OnClickListener {
	final FormPageLayout form;

	ToolbarClickListener(FormPageLayout form) {
		this.form = form;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// An untagged button sends "0".
		form.handleAction(new TextCell("", tag == null ? "0" : tag.toString(), null, 0));
	}
}
