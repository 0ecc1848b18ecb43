/*
 * Filters typing in the login view's two password fields when the config mode is 2700 or 2702.
 * Accepted text, either empty or allowed, is remembered in savedText1 or savedText2. Rejected text
 * is replaced by the last remembered value. In other modes the watcher does nothing.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class TradeFieldTextWatcher implements TextWatcher {
	TradeFieldTextWatcher(TradeLoginView loginView, tztEditText tztedittext) {
		owner = loginView;
		m_objEdit = tztedittext;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence charsequence, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence charsequence, int start, int before,
			int count) {
		if (AppState.config.mode == 2700
				|| AppState.config.mode == 2702) {
			String s = m_objEdit.getText().toString();
			// Keep accepted text; otherwise restore the last accepted value
			if (m_objEdit == owner.tradePwdInput) {
				// Restoring with setText fires this watcher again with the saved text.
				if (AppUtil.isEmpty(s) || AppUtil.isAllowedText(s))
					owner.savedText1 = s;
				else
					owner.tradePwdInput.setText(owner.savedText1);
			} else if (m_objEdit == owner.commPwdInput)
				if (AppUtil.isEmpty(s) || AppUtil.isAllowedText(s))
					owner.savedText2 = s;
				else
					owner.commPwdInput.setText(owner.savedText2);
			// reloadPage runs after every edit in these modes, including the restore pass and
			// edits to other watched fields.
			owner.reloadPage();
		}
	}

	private final tztEditText m_objEdit;
	final TradeLoginView owner;
}
