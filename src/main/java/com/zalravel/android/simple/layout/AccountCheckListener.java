/*
 * Keeps the account check boxes of a RightsSignView acting as a single choice: it stores the
 * checked box's tag in the owner's selectedIndex, or -1 when nothing is chosen.
 */
package com.zalravel.android.simple.layout;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class AccountCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final RightsSignView owner;

  AccountCheckListener(RightsSignView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // The tag is the row position that fillAccountList set, so it is also the box's child index in
    // accountLayout.
    int index = (Integer)button.getTag();
    if (index < 0)
    {
      this.owner.selectedIndex = -1;
    }
    else if (checked)
    {
      // only one account may be selected at a time
      if ((this.owner.selectedIndex >= 0) && (this.owner.selectedIndex != index))
        ((CheckBox)this.owner.accountLayout.getChildAt(this.owner.selectedIndex)).setChecked(false);
      this.owner.selectedIndex = index;
    }
    else
    {
      this.owner.selectedIndex = -1;
    }
  }
}
