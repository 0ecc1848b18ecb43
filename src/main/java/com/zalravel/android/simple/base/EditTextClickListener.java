/*
 * Holds a tztEditText reference; its onClick does nothing.
 */
package com.zalravel.android.simple.base;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {
	final tztEditText editText;

	EditTextClickListener(tztEditText editText) {
		this.editText=editText;
	}

	@Override
	public void onClick(View v) {
	}
}
