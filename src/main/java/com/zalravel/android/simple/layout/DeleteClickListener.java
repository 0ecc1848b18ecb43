/*
 * Handles a row's remove button: it reads the row from the button's tag, and the type and value
 * from the row's tag, such as "H" followed by an address. It removes the entry through
 * AddressEditLayout only when canDelete allows it. Tags of one character or less, or with another
 * prefix, are ignored.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.LinearLayout;

class DeleteClickListener implements View.OnClickListener {
	/**
	 * @note 0==H(服务器地址) 1==P(服务器端口)
	 */
	int selectedType;
	/**
	 * selectedType and selectedValue keep their values from one click to the next.
	 */
	String selectedValue;
	final AddressEditLayout owner;

	DeleteClickListener(AddressEditLayout addressEditLayout) {
		owner = addressEditLayout;
		selectedValue = "";
		selectedType = 0;
	}

	@Override
	public void onClick(View v) {
		View rowLayout = null;

		rowLayout = (View) v.getTag();
		if (null != rowLayout && rowLayout instanceof LinearLayout) {
			Object tagObj = rowLayout.getTag();
			if (null != tagObj && tagObj instanceof String) {
				String tag = (String) tagObj;
				if (tag.length() <= 1) {
					return;
				}
				if (tag.startsWith("H")) {
					selectedType = 0;
				} else if (tag.startsWith("P")) {
					selectedType = 1;
				} else {
					return;
				}
				selectedValue = rowLayout.getTag().toString().substring(1);
			}
			if (owner.canDelete(selectedValue, selectedType)) {
				owner.removeEntry(selectedValue, selectedType, rowLayout);
			}
		}

	}

}
