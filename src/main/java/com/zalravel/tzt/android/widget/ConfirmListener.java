/*
 * Callback that runs after a TztDialog's yes button has closed the dialog.
 */
package com.zalravel.tzt.android.widget;

/** The "yes" button of a TztDialog. */
public interface ConfirmListener {
	void onClickYes();
}
