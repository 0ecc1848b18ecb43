/*
 * Passes a click on the footer's back button straight to the owning KLineSettingsForm's onBack.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final KLineSettingsForm owner;

  BackClickListener(KLineSettingsForm klinesettingsform)
  {
    this.owner = klinesettingsform;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.onBack();
  }
}
