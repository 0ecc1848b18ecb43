/*
 * Callback that runs after a TztDialog's no button has closed the dialog.
 */
package com.zalravel.tzt.android.widget;

/** The "no" button of a TztDialog. */
public interface CancelListener {
	void onClickNo();
}
