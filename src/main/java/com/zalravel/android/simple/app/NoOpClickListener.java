/*
 * Dialog click listener whose onClick does nothing.
 */
package com.zalravel.android.simple.app;

import android.content.DialogInterface;

class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
