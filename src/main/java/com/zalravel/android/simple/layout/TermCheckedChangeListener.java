/*
 * Rebuilds the whole term list from every term box on each check change, instead of adding or
 * removing only the box that changed.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * The term boxes of the margin lending page (ids 0 to 4: 3, 7, 14, 28 and 182 days): the checked
 * ones, in that order, become the term list ("label,days") that the request and the term spinner
 * read.
 */
class TermCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private static final String[] DAYS = { "3", "7", "14", "28", "182" };
	final MarginLendingPage owner;

	TermCheckedChangeListener(MarginLendingPage owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ArrayList terms = new ArrayList();
		for (String days : DAYS) {
			// Each box's tag is this prefix plus its day count, for example
			// tzttraderzrq_zqcj_qixian14. A missing view, or one that is not a CheckBox, is
			// skipped.
			View box = owner.findViewWithTag("tzttraderzrq_zqcj_qixian" + days);
			if (box instanceof CheckBox && ((CheckBox) box).isChecked())
				terms.add(((CheckBox) box).getText() + "," + days);
		}
		owner.termList = terms;
		// Reset to 0 so the spinner's index never points past a shorter list.
		owner.selectedIndex = 0;
		View spinner = owner.findViewWithTag("tzttraderzrq_zqcj_mrqixian");
		if (spinner != null)
			owner.setFieldValue(spinner, 3, "");
	}
}
