/*
 * Opens the rights picker over rightsOptions under request code 1. notificationCallback makes the
 * chosen index the new choiceIndex and row text. reloadPage runs as soon as the dialog is created.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class RightsPickerListener implements
		android.view.View.OnClickListener {
	final KLineSettingsForm owner;

	RightsPickerListener(KLineSettingsForm klinesettingsform) {
		owner = klinesettingsform;
	}

	@Override
	public void onClick(View view) {
		new ConfirmDialog(AppState.activity, owner.self, 1,
				"\u9664\u590d\u6743\u8BBE\u7F6E", owner.rightsOptions);
		owner.reloadPage();
	}
}
