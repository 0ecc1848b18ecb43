/*
 * Dialog button listener whose click adds nothing to what the dialog itself does.
 */
package com.zalravel.android.simple.layout;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    }
}
