/*
 * Opens the indicator-item picker listing the form's indexNames under request code 2.
 * notificationCallback handles code 2 by validating the current inputs before switching itemIndex.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

  class IndicatorPickerListener  implements  android.view.View.OnClickListener
{
		final KLineSettingsForm owner;
	
		IndicatorPickerListener(KLineSettingsForm klinesettingsform)
		{
			owner = klinesettingsform;
		}
	
		@Override
		public void onClick(View view)
		{
			new ConfirmDialog(AppState.activity, owner.self, 2, "\u9009\u62E9\u8BBE\u7F6E\u9879", owner.indexNames);
			owner.reloadPage();
		}
}
