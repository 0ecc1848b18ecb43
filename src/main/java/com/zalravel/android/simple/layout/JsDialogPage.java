/*
 * Keeps a pending JavaScript dialog result and a phone number, and settles them when the app's
 * dialog answers: onDialogResult forwards to handleResult, which dials, confirms or cancels.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;

public class JsDialogPage extends FormPageLayout {

	String phoneNumber = "";

	public JsDialogPage(Activity activity, View parentView, int viewId,
			Bounds boundsRect) {
		super(activity, parentView, boundsRect, viewId, false);
	}

	@Override
	public void handleResult(int requestResult, int id, String returnData) {
		// The first argument is compared with 0x3b7 only when the second is 23; on that pair the
		// number is dialled and the pending JavaScript result is left as it is. Both confirm and
		// cancel are skipped while no result is set.
		if (id == 23) {
			if (requestResult == 0x3b7) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber));
				AppState.activity.startActivity(intent);

			} else if (pendingResult2 != null)
				pendingResult2.confirm();
		} else {
			if (pendingResult2 != null)
				pendingResult2.cancel();
		}
	}

	JsResult pendingResult2;

	public void setPendingResult(JsResult result) {
		pendingResult2 = result;
	}

	public void setPhoneNumber(String p) {
		phoneNumber = p;
	}

	/** The dialog's answer (the action dialog's buttons: 23 confirms) goes to handleResult. */
	@Override
	public void onDialogResult(int code, int result, String text) {
		// Arguments pass in order, so code lands in requestResult and result in id.
		handleResult(code, result, text);
	}
}
