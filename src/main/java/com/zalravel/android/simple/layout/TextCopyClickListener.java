/*
 * Click handler that copies one TextView's text into the owner's priceEdit, then calls the owner's
 * onEditFocusChanged on priceEdit with false. It does nothing when priceEdit is null or the text
 * is empty.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class TextCopyClickListener implements View.OnClickListener {
	final FuturesOrderForm owner;
	private final TextView textView;

	TextCopyClickListener(final FuturesOrderForm owner, final TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}

	@Override
	public void onClick(final View view) {
		final String text = textView.getText().toString();
		if (owner.priceEdit != null && !AppUtil.isEmpty(text)) {
			owner.priceEdit.setText(text);
			owner.onEditFocusChanged(owner.priceEdit, false);
		}
	}
}
