/*
 * Moves a ConfirmDialog to its next message and redraws it in place, keeping the dialog on screen
 * through the button press.
 */
package com.zalravel.android.simple.base;

import android.content.DialogInterface;

import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Field;

class NextClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog owner;

    NextClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index runs from 1 to messages.size() and wraps: with 3 messages, an index of 3
        // becomes 4, which exceeds 3, so it resets to 1.
        ++this.owner.index;
        if (this.owner.index > this.owner.messages.size()) {
            this.owner.index = 1;
        }

        // keeps the dialog open after the button press
        try {
            // The field is looked up on the superclass of the runtime dialog class, since
            // getDeclaredField does not search parent classes; if the lookup fails the error is
            // only logged and the dialog closes as usual.
            Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            showingField.setAccessible(true);
            showingField.set(dialog, false);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }

        // Runs after the index update so the owner shows the message at the new position.
        this.owner.showCurrentItem();
    }
}
