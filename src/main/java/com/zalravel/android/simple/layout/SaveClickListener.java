/*
 * Sends a click on the footer's confirm button to saveSettings, which validates before storing
 * anything.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class SaveClickListener
  implements View.OnClickListener
{
  final KLineSettingsForm owner;

  SaveClickListener(KLineSettingsForm klinesettingsform)
  {
    this.owner = klinesettingsform;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.saveSettings();
  }
}
