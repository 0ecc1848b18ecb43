/*
 * Closes a dialog that NextClickListener kept open, first clearing the owner's items.
 */
package com.zalravel.android.simple.base;

import android.content.DialogInterface;

import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Field;

class ShowDialogClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog owner;

    ShowDialogClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // lets the dialog close again
        try {
            Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            showingField.setAccessible(true);
            // Setting the flag back to true lets the cancel below take effect.
            showingField.set(dialog, true);
            // This runs only if the reflective write succeeded, but cancel still runs after a
            // failure.
            this.owner.clearItems();
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }

        dialog.cancel();
    }
}
