/*
 * Cancel handler for a trade grid page dialog: onClick ignores the dialog and the button and
 * changes nothing on the page.
 */
package com.zalravel.android.simple.layout;

import android.content.DialogInterface;

/**
 * Dismiss-only handler: pressing cancel just closes the dialog.
 */
class ClearDataCancelClickListener implements DialogInterface.OnClickListener {

	final TradeGridPage outer;

	ClearDataCancelClickListener(TradeGridPage page) {
		outer = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
