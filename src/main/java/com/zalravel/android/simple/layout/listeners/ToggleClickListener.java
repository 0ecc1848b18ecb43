/*
 * Click handler that opens page 50502 when the current form's pageCode is 50501, and page 1107 for
 * any other form.
 */
package com.zalravel.android.simple.layout.listeners;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
    ToggleClickListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public void onClick( View v )
    {
        if( outer.formInfo.pageCode == 50501 )
        {
            outer.openPage( 50502, true );
        }
        else
            outer.openPage( 1107, true );
    }

    final MainPageView  outer;
}
