/*
 * Reacts to a spinner pick on a PasswordChangeView. It stores the chosen index and takes the label
 * from column 0 of that passwordTypes row. When column 1 is "3" it hides the old-password row. It
 * then relabels and clears the three password fields.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class PriceTypeSelectListener implements AdapterView.OnItemSelectedListener
{
	final PasswordChangeView panel;

	PriceTypeSelectListener(PasswordChangeView changeView)
	{
		this.panel = changeView;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		panel.selectedIndex = position;
		panel.pwdLabel = panel.passwordTypes[panel.selectedIndex][0];
		if (panel.passwordTypes[panel.selectedIndex][1].equals("3"))
			panel.oldPwdLayout.setVisibility(View.GONE);
		else
			panel.oldPwdLayout.setVisibility(View.VISIBLE);
		// A fixed substring is removed from the label before the label becomes the suffix of each
		// hint.
		if (panel.pwdLabel.indexOf("\u91cd\u7f6e") >= 0)
			panel.pwdLabel = panel.pwdLabel.replace("\u91cd\u7f6e", "");
		// Each field is null-checked because it may not be built yet. Clearing the text drops
		// whatever was typed for the previous type.
		if (panel.oldPwdEdit != null)
		{
			panel.oldPwdEdit.setHint("\u539f" + panel.pwdLabel);
			panel.oldPwdEdit.setText("");
		}
		if (panel.newPwdEdit != null)
		{
			panel.newPwdEdit.setHint("\u65b0" + panel.pwdLabel);
			panel.newPwdEdit.setText("");
		}
		if (panel.confirmEdit != null)
		{
			panel.confirmEdit.setHint("\u786e\u8ba4"+ panel.pwdLabel);
			panel.confirmEdit.setText("");
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{}
}
