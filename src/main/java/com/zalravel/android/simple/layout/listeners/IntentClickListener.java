/*
 * Click handler that asks the configured intent builder for an intent with code 10320 for the
 * owning MainPageView and starts it; it does nothing when no builder is set or no intent comes
 * back.
 */
package com.zalravel.android.simple.layout.listeners;

import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class IntentClickListener implements View.OnClickListener
{
    IntentClickListener( MainPageView h )
    {
        outer = h;
    };

    @Override
    public void onClick( View v )
    {
        if( AppState.config.getIntentBuilder() != null )
        {
            Intent intent = AppState.config.getIntentBuilder().buildIntent( outer, 10320, null );
            if( intent != null )
            {
                AppState.activity.startActivity( intent );
            }
        }
    }

    final MainPageView  outer;
}
