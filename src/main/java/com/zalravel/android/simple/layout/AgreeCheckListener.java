/*
 * Tracks the agreement check box. Checking records agreement and lets updateButtonState choose the
 * buttons; unchecking records it and disables both open and cancel directly.
 */
package com.zalravel.android.simple.layout;

import android.widget.CompoundButton;

class AgreeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final RightsSignView owner;

  AgreeCheckListener(RightsSignView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (checked)
    {
      this.owner.agreeChecked = true;
      this.owner.updateButtonState();
    }
    else
    {
      this.owner.agreeChecked = false;
      this.owner.openButton.setEnabled(false);
      this.owner.cancelButton.setEnabled(false);
    }
  }
}
