/*
 * Click listener that maps the owner's column index to a follow-up page. Three known indexes each
 * open a fixed page, and any other index asks the configured plugin for an intent and starts it.
 */
package com.zalravel.android.simple.layout;

import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class TradeActionClickListener implements View.OnClickListener {
    final WebFormView owner;

    TradeActionClickListener(WebFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.formInfo.columnIndex == 50501) {
            owner.openPage(50502, true);
        } else if (owner.formInfo.columnIndex == 1287) {
            owner.openPage(1107, true);
        } else if (owner.formInfo.columnIndex == 4614) {
            owner.openPage(4611, true);
        } else {
            // With no plugin, or a null intent, the click does nothing.
            if (AppState.config.getPlugin() != null) {
                Intent intent = AppState.config.getPlugin().createIntent(owner, 10320, null);
                if (intent != null) {
                    AppState.activity.startActivity(intent);
                }
            }
        }
    }
}
