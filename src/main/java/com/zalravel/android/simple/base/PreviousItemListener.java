/*
 * Steps a paged ConfirmDialog back one message, wrapping from the first to the last, and redraws
 * it.
 */
package com.zalravel.android.simple.base;

import android.content.DialogInterface;

import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Field;

/**
 * 逐条向前显示监听
 */
class PreviousItemListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;

	PreviousItemListener(ConfirmDialog dialog) {
		this.owner = dialog;
	}

	public void onClick(DialogInterface dialog, int option) {
		int index = owner.index - 1;
		this.owner.index = index;
		// Index 1 becomes 0 and wraps to messages.size(), for example 5 of 5.
		if (index < 1)
			owner.index = owner.messages.size();
		try {
			// Clears mShowing on the dialog's superclass by reflection before redrawing.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}
		this.owner.showCurrentItem();
	}
}
