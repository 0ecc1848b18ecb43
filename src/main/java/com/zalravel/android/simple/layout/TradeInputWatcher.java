/*
 * Keeps the password fields of a PasswordChangeView digits-only for certain config.padding values.
 * It remembers the last accepted text and puts it back when non-numeric input arrives. After new
 * or confirm input it also calls refreshState.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class TradeInputWatcher implements TextWatcher
{
	private final tztEditText editText;
	final PasswordChangeView panel;

	TradeInputWatcher(PasswordChangeView changeView, tztEditText input)
	{
		panel = changeView;
		this.editText = input;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String str = this.editText.getText().toString();
		// The old password is filtered only for padding 2700 and 2702. setText re-enters this
		// method with the stored numeric text, which is then accepted.
		if (((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) && (this.editText == panel.oldPwdEdit))
			if ((AppUtil.isEmpty(str)) || (AppUtil.isNumeric(str)))
				panel.oldPassword = str;
			else
				panel.oldPwdEdit.setText(panel.oldPassword);
		// For these four values the new and confirm fields are filtered the same way, and
		// refreshState runs after every change.
		if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702) || (AppState.config.padding == 2100) || (AppState.config.padding == 2101))
		{
			if (this.editText == panel.newPwdEdit)
				if ((AppUtil.isEmpty(str)) || (AppUtil.isNumeric(str)))
					panel.newPassword = str;
				else
					panel.newPwdEdit.setText(panel.newPassword);
			else if (this.editText == panel.confirmEdit)
				if ((AppUtil.isEmpty(str)) || (AppUtil.isNumeric(str)))
					panel.confirmPassword = str;
				else
					panel.confirmEdit.setText(panel.confirmPassword);
			panel.refreshState();
		}
	}
}
