/*
 * Dialog button listener that places a call to the stored number when clicked, starting it through
 * the activity held in AppState.activity.
 */
package com.zalravel.android.simple.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements android.content.DialogInterface.OnClickListener {

	final ViewGroupBase owner;

	private final String phone;

	CallClickListener(ViewGroupBase owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The number is joined unescaped after "tel:" and sent with the CALL action, not the dial
		// action.
		Intent dialPhone = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));

		AppState.activity.startActivity(dialPhone);
	}
}
