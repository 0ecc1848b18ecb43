/*
 * Dialog button listener that opens the stored URL with an ACTION_VIEW intent from the
 * application's current activity, whichever button is pressed, and lets the system pick a handler.
 */
package com.zalravel.android.simple.layout;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalravel.android.simple.app.AppState;

class OpenUrlListener implements DialogInterface.OnClickListener
{
    private final String url;

    OpenUrlListener(final String url) {
        this.url = url;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Uri content_url = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
        AppState.activity.startActivity(intent);
    }
}
