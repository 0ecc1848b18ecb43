/*
 * Keeps the share dialog's remark checkbox and remark input enabled only while the share box is
 * checked.
 */
package com.zalravel.android.simple.base;

import android.widget.CompoundButton;

class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ConfirmDialog owner;

	ShareCheckListener(ConfirmDialog dialog) {
		this.owner = dialog;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked){
			owner.addRemarkBox.setEnabled(true);
			owner.inputField.setEnabled(true);
		}
		else
		{
			owner.addRemarkBox.setEnabled(false);
			owner.inputField.setEnabled(false);
		}
	}
}
